/*
 * Serializable Braze log of an optional custom attribute, custom event and push-subscription flag.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attribute and event serialize under the short names ca and ce.
 */
@Serializable
data class NotificationBrazeLog(
    @SerialName("ca") val customAttribute: BrazeCustomAttribute? = null,
    @SerialName("ce") val customEvent: BrazeCustomEvent? = null,
    val updatePushSubscriptionStatus: Boolean? = null,
)
