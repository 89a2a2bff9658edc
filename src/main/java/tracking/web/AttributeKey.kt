/*
 * An enum of attribute and event names, each carrying its string key.
 */
package tracking.web

/** Braze custom user attribute names. */
enum class AttributeKey(val key: String) {
    ATTRIBUTE_LAST_DEVICE_ID("last_device_id"),
    EVENT_NAME_MARKETING_EVENT_PUSH("marketing_event_push"),
}
