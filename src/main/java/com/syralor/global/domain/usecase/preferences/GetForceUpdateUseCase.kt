/*
 * Callable as a function; each call fetches the force-update flag from the host API.
 */
package com.syralor.global.domain.usecase.preferences

import app.network.api.HostApi

class GetForceUpdateUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(): Boolean {
        return preferencesStorage.getForceUpdate()
    }
}
