package com.syralor.global.ui.splash

import com.syralor.global.base.UiEffect
import kotlin.coroutines.Continuation

sealed class LoginResult : UiEffect {
    object Idle : LoginResult()

    object Loading : LoginResult()

    object Success : LoginResult()

    /**
     * Holds a suspended caller's continuation. It stays suspended until the handler resumes cont.
     */
    data class NotLogin(
        val message: String?,
        val cont: Continuation<Unit>,
    ) : LoginResult()

    object Failure : LoginResult()

    object Cancelled : LoginResult()
}
