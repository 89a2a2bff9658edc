/*
 * Bundles per-channel receive entries and a description, both defaulting empty; the log fields
 * must be supplied.
 */
package com.syralor.global.domain.model.home.my

data class NotificationSetting(
    val description: String = "",
    val notificationReceiveList: List<NotificationReceive> = emptyList(),

    val brazeLog: NotificationBrazeLog,
    val hasBrazeLog: Boolean
)
