/*
 * Bundles one custom attribute and one custom event with three flags; callers must pass both
 * has-flags, while the subscription flag defaults to false.
 */
package com.syralor.global.domain.model.home.my

data class NotificationBrazeLog(
    val customAttribute: BrazeCustomAttribute,
    val customEvent: BrazeCustomEvent,
    val updatePushSubscriptionStatus: Boolean = false,
    val hasCustomAttribute: Boolean,
    val hasCustomEvent: Boolean,
)
