/*
 * Notifications screen state: loading flag, error, description and receive items; countryCode is
 * private, so only this class's own members read it.
 */
package com.syralor.global.ui.home.my.notifications

import com.syralor.global.base.UiState
import com.syralor.global.domain.common.Error
import uimodel.NotificationReceiveItem

data class NotificationsState(
    val isLoading: Boolean,
    val error: Error,
    val description: String = "",
    private val countryCode: String = "",
    val notificationList: List<NotificationReceiveItem> = emptyList()
) : UiState
