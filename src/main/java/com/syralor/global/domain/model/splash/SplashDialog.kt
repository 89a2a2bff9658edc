/*
 * Carries a dialog title, a mutable visibility flag and an optional coroutine continuation.
 */
package com.syralor.global.domain.model.splash

import kotlin.coroutines.Continuation

data class SplashDialog(
    var isShow: Boolean,
    val title: String,
    val continuation: Continuation<Unit>? = null,
)
