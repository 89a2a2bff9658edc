/*
 * Fetches the push-key check result from UserApi with no input and returns the CheckPush value
 * unchanged.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.CheckPush
import app.network.api.UserApi

/**
 * 푸시 키 체크
 * @param memberRepository UserApi
 */
class CheckPushUseCase(private val memberRepository: UserApi) : ResultUseCase<Unit, CheckPush>() {
    override suspend fun execute(params: Unit): CheckPush {
        return memberRepository.checkPush()
    }
}
