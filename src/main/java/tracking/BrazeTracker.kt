/*
 * A thin layer over a Braze instance that the Braze adapter calls into. User-level calls go
 * through braze.currentUser, so they do nothing while Braze has no current user. Custom events and
 * purchases are sent with their properties converted by BrazePurchaseProperties.fromMap.
 */
package tracking

import com.braze.enums.NotificationSubscriptionType
import com.braze.Braze
import com.syralor.global.domain.model.UserId
import java.math.BigDecimal
import logging.Logger
import tracking.web.BrazePurchaseProperties
import tracking.web.BrazeWebEvent

class BrazeTracker(private val braze: Braze) {
    val deviceId: String
        get() = braze.deviceId
        
    fun changeUser(userId: UserId) {
        // Repeats the empty-id guard so that an empty id never reaches braze.changeUser, even from
        // direct callers.
        if (userId.isEmpty()) return
        braze.changeUser(userId.value)
    }
    
    fun setUserAttribute(key: String, value: Any) {
        // Only Boolean and String values are stored. A value of any other type falls through the
        // when and is dropped without an error.
        when (value) {
            is Boolean -> {
                braze.currentUser?.setCustomUserAttribute(key, value)
            }
            
            is String -> {
                braze.currentUser?.setCustomUserAttribute(key, value)
            }
        }
    }
    
    fun setPushSubscription(pushNotificationSubscriptionType: NotificationSubscriptionType) {
        braze.currentUser?.setPushNotificationSubscriptionType(pushNotificationSubscriptionType)
    }
    
    fun logCustomEvent(eventName: String, properties: Map<String, Any?>) {
        Logger.tag("TRACKER-BRAZE").debug("logCustomEvent() : eventName: ${eventName}, properties: ${properties}")
        braze.logCustomEvent(
            eventName,
            BrazePurchaseProperties.fromMap(properties)
        )
    }
    
    fun logPurchase(brazeWebEvent: BrazeWebEvent) {
        val log = brazeWebEvent.log
        // The price is wrapped in a BigDecimal and the quantity is converted with toInt() before
        // being passed to the Braze purchase call.
        braze.logPurchase(
            log.productId,
            log.currency,
            BigDecimal(log.price),
            log.quantity.toInt(),
            BrazePurchaseProperties.fromMap(log.properties)
        )
    }
}
