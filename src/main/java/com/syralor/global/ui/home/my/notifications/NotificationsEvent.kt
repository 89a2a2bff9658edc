package com.syralor.global.ui.home.my.notifications

import com.syralor.global.base.UiEvent
import uimodel.NotificationReceiveItem

sealed class NotificationsEvent : UiEvent {
    /**
     * Holds no data, unlike ReceiveChange, which carries a NotificationReceiveItem.
     */
    object LoadData: NotificationsEvent()
    data class ReceiveChange(val notificationReceive: NotificationReceiveItem) : NotificationsEvent()
}
