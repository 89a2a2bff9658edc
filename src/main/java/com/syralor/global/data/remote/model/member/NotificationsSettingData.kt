/*
 * Groups a description, the per-channel NotificationReceive list and a NotificationBrazeLog read
 * from JSON key braze; every field may be null.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationsSettingData(
    val description: String? = null,
    val receiveList: List<NotificationReceive>? = null,
    @SerialName("braze")
    val brazeLog: NotificationBrazeLog? = null
)
