/*
 * Decides whether the user counts as logged in: both cookie tokens must be non-empty and at least
 * 10 characters long, and then the auto-login record must hold a non-empty encryptLoginId.
 */
package com.syralor.global.domain.usecase.preferences

import cookie.CookieHelper
import app.network.api.HostApi

class IsLoginUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(): Boolean {
        val accessToken = CookieHelper.getAccessToken()
        val refreshToken = CookieHelper.getRefreshToken()
        if (accessToken.isEmpty() || refreshToken.isEmpty()) {
            return false
        }
        // A 9-character access token returns false here, before HostApi is ever asked.
        if (accessToken.length < 10 || refreshToken.length < 10) {
            return false
        }

        val autoLogin = preferencesStorage.getAutoLogin()
        // A null record or a null id both become an empty string, so the result is false.
        return (autoLogin?.encryptLoginId.orEmpty().isNotEmpty())
    }
}
