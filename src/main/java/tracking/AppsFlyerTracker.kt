/*
 * Wraps the AppsFlyer SDK singleton, calling AppsFlyerLib.getInstance() on every use. Each logged
 * event gets its own LogEventListener, which reports the SDK's success or error for that event to
 * the app logger under one tag.
 */
package tracking

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import logging.Logger

class AppsFlyerTracker(private val context: Context) {
    fun setCustomerId(customerId: String?) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerId)
    }
    
    fun logEvent(eventName: String, properties: Map<String, Any?>) {
        AppsFlyerLib.getInstance().logEvent(
            context,
            eventName,
            properties,
            LogEventListener(
                eventName,
                properties
            )
        )
    }
    
    /**
     * The event name and properties are kept only for the success message. The error message
     * carries just the SDK's code and description, so a failure log does not say which event
     * failed.
     */
    class LogEventListener(private val eventName: String, private val properties: Map<String, Any?>) :
        AppsFlyerRequestListener {
        override fun onSuccess() {
            val message =
                "logEvent() : eventName: ${eventName}, properties: ${properties}"
            Logger.tag("TRACKER-APPSFLYER").debug(message)
        }
        
        override fun onError(errorCode: Int, errorDesc: String) {
            val message =
                "logEvent: ${errorCode} / ${errorDesc}"
            Logger.tag("TRACKER-APPSFLYER").error(message)
        }
    
    }
}
