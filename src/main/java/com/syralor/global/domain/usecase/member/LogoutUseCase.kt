/*
 * Runs the user API's logout request as a parameterless ResultUseCase whose output is the
 * request's IsSuccess.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.IsSuccess
import app.network.api.UserApi

/**
 * @param memberRepository UserApi
 */
class LogoutUseCase(private val memberRepository: UserApi) : ResultUseCase<Unit, IsSuccess>() {
    override suspend fun execute(params: Unit): IsSuccess {
        // Takes no input and returns the requestLogout result unchanged.
        return memberRepository.requestLogout()
    }
}
