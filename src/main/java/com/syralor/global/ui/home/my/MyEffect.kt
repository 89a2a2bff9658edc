/*
 * Defines one-shot UiEffect results for the My screen: navigation to home, tabs or web views, plus
 * toasts, a logout dialog and a social login restart.
 */
package com.syralor.global.ui.home.my

import com.syralor.global.base.UiEffect

sealed class MyEffect : UiEffect {
    /**
     * Only the home move carries a flag instead of a link URL.
     */
    data class MoveToHome(val isReload: Boolean) : MyEffect()
    data class MoveToBrand(val linkUrl: String) : MyEffect()
    data class MoveToCategory(val linkUrl: String) : MyEffect()
    data class MoveToWish(val linkUrl: String) : MyEffect()
    data class ShowWebView(val linkUrl: String) : MyEffect()
    data class ShowLoginWebView(val linkUrl: String) : MyEffect()

    object ShowSignOutToast : MyEffect()
    object RestartSocialLogin : MyEffect()
    object ShowLogoutDialog : MyEffect()

    data class ErrorToast(val message: String = "") : MyEffect()
}
