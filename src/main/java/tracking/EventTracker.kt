/*
 * AnalyticsTracker extends EventTracker, so every analytics implementation must also accept the
 * user id and raw JSON, and the property values passed to track may be null.
 */
package tracking

import com.syralor.global.domain.model.UserId

/** A tracker fed with the user id and with raw event JSON from the web bridge. */
interface EventTracker {
    fun setUserId(userId: UserId)

    fun trackJson(jsonText: String)
}

/** An event tracker that also keeps user attributes and the push opt-in. */
interface AnalyticsTracker : EventTracker {
    fun setAttribute(name: String, property: Any)

    fun setPushOptIn(optIn: Boolean)

    fun track(eventName: String, properties: Map<String, Any?>)
}
