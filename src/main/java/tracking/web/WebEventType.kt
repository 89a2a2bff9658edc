/*
 * Names the web event kinds and tells whether an event name is a purchase.
 */
package tracking.web

enum class WebEventType(val stringValue: String) {
    PURCHASE("purchase"),
    CUSTOM_LOG("CustomLog");

    companion object {
        fun isPurchaseEvent(eventName: String): Boolean {
            // Lowercasing first lets "Purchase" and "PURCHASE" match too.
            return eventName.lowercase() == PURCHASE.stringValue
        }
    }
}
