package com.syralor.global.ui.home.my.notifications

import com.syralor.global.base.UiState
import com.syralor.global.domain.common.Error
import notification.NotificationReceive

/**
 * isLoading and error have no defaults. countryCode is private, but copy() can still set it.
 */
data class State(
    val isLoading: Boolean,
    val error: Error,
    val description: String = "",
    private val countryCode: String = "",
    val notificationList: List<NotificationReceive> = emptyList()
) : UiState
