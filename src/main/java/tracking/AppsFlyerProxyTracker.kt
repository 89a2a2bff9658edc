/*
 * Adapts AppsFlyerTracker to EventTracker by mapping user ids to the AppsFlyer customer id and web
 * event JSON to logged events.
 */
package tracking

import com.syralor.global.domain.model.UserId
import tracking.web.AppsflyerWebEvent

internal class AppsFlyerProxyTracker(private val appsflyer: AppsFlyerTracker) : EventTracker {
    override fun setUserId(userId: UserId) {
        // An empty id clears the customer id and logs nothing. A non-empty id is set first, then
        // an af_login event with no properties is logged.
        if (userId.isEmpty()) {
            appsflyer.setCustomerId(null)
        } else {
            appsflyer.setCustomerId(userId.value)
            track("af_login", mapOf())
        }
    }
    
    override fun trackJson(jsonText: String) {
        val webEvent = AppsflyerWebEvent.fromJson(jsonText)
        track(webEvent.eventId, webEvent.properties)
    }
    
    fun track(eventName: String, properties: Map<String, Any?>) {
        appsflyer.logEvent(eventName, properties)
    }
}
