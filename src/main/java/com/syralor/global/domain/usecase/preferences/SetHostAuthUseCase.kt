/*
 * Persists the given HostAuth through HostApi.saveHostAuth and returns once the suspend call
 * completes.
 */
package com.syralor.global.domain.usecase.preferences

import com.syralor.global.domain.model.home.my.HostAuth
import app.network.api.HostApi

class SetHostAuthUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(auth: HostAuth) {
        preferencesStorage.saveHostAuth(auth = auth)
    }
}
