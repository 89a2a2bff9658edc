/*
 * Carries one flag telling whether a push was received.
 */
package com.syralor.global.domain.model

data class CheckPush(
    val isReceivedPush: Boolean
)
