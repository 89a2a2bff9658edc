/*
 * An enum naming the three destinations a bridged event can be routed to.
 */
package tracking.web

/** The tracker a web bridge event is meant for. */
enum class EventTarget {
    AMPLITUDE,
    APPSFLYER,
    BRAZE,
}
