/*
 * One-shot commands that the splash logic sends for the activity to perform. All but NotLogin
 * carry no data and are singletons, so a handler can match them with is or ==.
 */
package com.syralor.global.ui.splash

import com.syralor.global.base.UiEffect
import kotlin.coroutines.Continuation

sealed class SplashEffect : UiEffect {
    object ShowSplashImage : SplashEffect()

    object OpenHome : SplashEffect()

    object SignOutSocialLogin : SplashEffect()

    /**
     * Holds a suspended caller's continuation. It stays suspended until the handler resumes continuation.
     */
    data class NotLogin(
        val message: String?,
        val continuation: Continuation<Unit>,
    ) : SplashEffect()

    object RequestPermissions : SplashEffect()

    object DeleteSplashImage : SplashEffect()
}
