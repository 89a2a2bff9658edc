/*
 * One notification channel entry decoded from JSON.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys receive and detail fill isReceive and description; any absent key leaves its field
 * null.
 */
@Serializable
data class NotificationReceive(
    val channel: String? = null,
    val title: String? = null,
    @SerialName("receive")
    val isReceive: Boolean? = null,
    @SerialName("detail") val description: String? = null,
)
