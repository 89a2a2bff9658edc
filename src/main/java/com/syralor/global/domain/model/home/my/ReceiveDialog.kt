/*
 * Dialog state, hidden by default: a channel, its receive flag, and year, month and day kept as
 * strings.
 */
package com.syralor.global.domain.model.home.my

data class ReceiveDialog(
    val isShow: Boolean = false,
    val isReceive: Boolean = false,
    val channel: String = "",
    val year: String = "",
    val month: String = "",
    val day: String = "",
)
