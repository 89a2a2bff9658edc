/*
 * Fetches account data through UserApi.getMyAccount with no input and returns the MyAccount result
 * unchanged, adding no checks or mapping of its own.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.home.my.MyAccount
import app.network.api.UserApi

/**
 * 내 계정
 * @param memberRepository UserApi
 */
class MyAccountUseCase(private val memberRepository: UserApi) : ResultUseCase<Unit, MyAccount>() {
    override suspend fun execute(params: Unit): MyAccount {
        return memberRepository.getMyAccount()
    }
}
