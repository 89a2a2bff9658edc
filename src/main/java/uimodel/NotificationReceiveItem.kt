/*
 * Screen rows for the notification settings, built by fromDomain, which copies the text fields and
 * derives isReceive.
 */
package uimodel

import com.syralor.global.domain.model.home.my.NotificationReceive

/**
 * One row of the notification settings screen. The push channel shows as received only while the
 * device lets the app post notifications; the other channels show the server's value as is.
 */
data class NotificationReceiveItem(
    val channel: String,
    val title: String,
    val description: String,
    val isReceive: Boolean,
) {
    companion object {
        private const val PUSH_CHANNEL = "push"

        /** True for the channel that depends on the device's notification permission. */
        fun isPushChannel(channel: String): Boolean = channel == PUSH_CHANNEL

        fun fromDomain(receive: NotificationReceive, isPushEnabled: Boolean) = NotificationReceiveItem(
            channel = receive.channel,
            title = receive.title,
            description = receive.description,
            isReceive = receive.isReceive && (isPushEnabled || !isPushChannel(receive.channel)),
        )
    }
}
