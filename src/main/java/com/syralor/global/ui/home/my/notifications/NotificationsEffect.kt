/*
 * One-off UI effects for notifications: an error toast, showing or hiding a receive dialog with
 * channel and date strings, and a device-notification dialog.
 */
package com.syralor.global.ui.home.my.notifications

import com.syralor.global.base.UiEffect

sealed class NotificationsEffect : UiEffect {
    data class ErrorToast(val message: String = ""): NotificationsEffect()
    data class ShowReceiveDialog(
        val isReceive: Boolean,
        val channel: String,
        val year: String,
        val month: String,
        val day: String
    ): NotificationsEffect()

    object HideReceiveDialog : NotificationsEffect()
    object ShowDeviceNotificationDialog : NotificationsEffect()
}
