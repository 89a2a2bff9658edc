/*
 * Sends a status check through UserApi using the app key, FCM token and saved auto-login data read
 * from HostApi.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.splash.CheckStatus
import com.syralor.global.domain.model.splash.CheckStatusRequest
import app.network.api.HostApi
import app.network.api.UserApi

/**
 * 체크 스테이터스
 * @param memberRepository UserApi
 * @param preferencesStorage HostApi
 */
class CheckStatusUseCase(private val memberRepository: UserApi, private val preferencesStorage: HostApi) : ResultUseCase<Unit, CheckStatus>() {
    override suspend fun execute(params: Unit): CheckStatus {
        val autoLogin = preferencesStorage.getAutoLogin()
        // A missing auto-login record and a null field both become an empty string.
        val encryptId = autoLogin?.encryptLoginId.orEmpty()
        val password = autoLogin?.password.orEmpty()
        // Credentials go out only as a pair: a saved id with an empty password sends null for both
        // loginId and appPassword.
        val hasCredentials = encryptId.isNotEmpty() && password.isNotEmpty()

        return memberRepository.checkStatus(
            CheckStatusRequest(
                appKey = preferencesStorage.getUuid(),
                fcmKey = preferencesStorage.getFcmToken(),
                loginId = if (hasCredentials) encryptId else null,
                appPassword = if (hasCredentials) password else null
            )
        )
    }
}
