/*
 * Forwards user ids and events to an Amplitude client. trackJson parses a web event's JSON and
 * sends a purchase as an Amplitude Revenue built from the event's log. Every other event goes
 * through track, which writes a debug line before calling Amplitude.
 */
package tracking

import com.amplitude.android.Amplitude
import com.amplitude.android.events.Revenue
import com.syralor.global.domain.model.UserId
import logging.Logger
import tracking.web.AmplitudeWebEvent

class AmplitudeTracker(private val amplitude: Amplitude) : EventTracker {
    companion object {
        private const val TAG = "TRACKER-AMPLITUDE"
        private const val STRING_PAYMENT_PURCHASE = "purchase"
    }
    
    override fun setUserId(userId: UserId) {
        // An empty user id is handed to Amplitude as null rather than as its value.
        amplitude.setUserId(if (userId.isEmpty()) null else userId.value)
    }
    
    override fun trackJson(jsonText: String) {
        val webEvent = AmplitudeWebEvent.fromJson(jsonText)
        // Only the exact name "purchase" takes the revenue path, and that path skips the debug log
        // written by track.
        if (webEvent.eventName == STRING_PAYMENT_PURCHASE) {
            // revenue 이벤트로 트래킹 하기
            val revenue = Revenue()
            revenue.price = webEvent.log.price
            revenue.quantity = webEvent.log.quantity
            revenue.productId = webEvent.log.productId
            revenue.properties = webEvent.log.properties.toMutableMap()
            amplitude.revenue(revenue)
        } else {
            track(webEvent.eventName, webEvent.log.properties)
        }
    }
    
    fun track(eventName: String, properties: Map<String, Any?>) {
        Logger.tag(TAG).debug("track() : eventName: $eventName, properties: $properties")
        amplitude.track(eventName, properties)
    }
}
