package com.syralor.global.domain.usecase

import com.syralor.global.domain.common.ResultUseCase
import app.network.api.HostApi

class SignOutUseCase(
    private val preferencesStorage: HostApi,
) : ResultUseCase<Unit, Unit>() {
    override suspend fun execute(input: Unit) {
        // Auto-login is cleared first; if this call throws, clearGnbBadge is not reached.
        preferencesStorage.saveAutoLogin(null)
        preferencesStorage.clearGnbBadge()
    }
}
