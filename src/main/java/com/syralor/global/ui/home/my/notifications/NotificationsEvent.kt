package com.syralor.global.ui.home.my.notifications

import com.syralor.global.base.SplashEventBase
import uimodel.NotificationReceiveItem

sealed class NotificationsEvent : SplashEventBase {
    /**
     * Holds no data, unlike ReceiveChange, which carries a NotificationReceiveItem.
     */
    object LoadData: NotificationsEvent()
    data class ReceiveChange(val notificationReceive: NotificationReceiveItem) : NotificationsEvent()
}
