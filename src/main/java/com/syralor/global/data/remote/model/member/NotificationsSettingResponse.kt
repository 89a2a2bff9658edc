/*
 * Wraps NotificationsSettingData as the data payload of an ApiResponse subclass; data stays null
 * when absent.
 */
package com.syralor.global.data.remote.model.member

import api.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class NotificationsSettingResponse(
    val data: NotificationsSettingData? = null,
) : ApiResponse()
