/*
 * One channel's title, description and whether its notifications are received.
 */
package com.syralor.global.domain.model.home.my

data class NotificationReceive(
    val channel: String,
    val title: String,
    val description: String,
    val isReceive: Boolean,
)
