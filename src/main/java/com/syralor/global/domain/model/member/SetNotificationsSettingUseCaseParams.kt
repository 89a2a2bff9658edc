/*
 * Input for a notification-setting use case: which channel, and whether to receive it.
 */
package com.syralor.global.domain.model.member

data class SetNotificationsSettingUseCaseParams(
    val channel: String,
    val isReceive: Boolean,
)
