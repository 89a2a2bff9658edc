/*
 * Adapts BrazeTracker to AnalyticsTracker. setUserId switches the Braze user and records this
 * device's id as a user attribute. trackJson parses web event JSON and sends purchase events to
 * logPurchase and all others to logCustomEvent through track.
 */
package tracking

import com.braze.enums.NotificationSubscriptionType
import com.syralor.global.domain.common.elseThen
import com.syralor.global.domain.common.then
import com.syralor.global.domain.model.UserId
import tracking.web.AttributeKey
import tracking.web.BrazeWebEvent
import tracking.web.WebEventType

class BrazeAppboyTracker(private val brazeTracker: BrazeTracker) : AnalyticsTracker {
    override fun setUserId(userId: UserId) {
        // Empty ids stop here, so neither the user nor the device id attribute changes. changeUser
        // runs before setAttribute, so the attribute is written to the new current user.
        if (userId.isEmpty()) return
        brazeTracker.changeUser(userId)
        setAttribute(
            AttributeKey.ATTRIBUTE_LAST_DEVICE_ID.key,
            brazeTracker.deviceId
        )
    }
    
    override fun setAttribute(name: String, property: Any) {
        brazeTracker.setUserAttribute(name, property)
    }
    
    override fun setPushOptIn(optIn: Boolean) {
        brazeTracker.setPushSubscription(
            (optIn then NotificationSubscriptionType.OPTED_IN)
                .elseThen(NotificationSubscriptionType.SUBSCRIBED)
        )
    }
    
    override fun trackJson(jsonText: String) {
        val webEvent = BrazeWebEvent.fromJson(jsonText)
        // Purchase detection is left to WebEventType.isPurchaseEvent rather than to a fixed name.
        if (WebEventType.isPurchaseEvent(webEvent.eventName)) {
            brazeTracker.logPurchase(webEvent)
        } else {
            track(webEvent.eventName, webEvent.log.properties)
        }
    }
    
    override fun track(eventName: String, properties: Map<String, Any?>) {
        brazeTracker.logCustomEvent(eventName, properties)
    }
}
