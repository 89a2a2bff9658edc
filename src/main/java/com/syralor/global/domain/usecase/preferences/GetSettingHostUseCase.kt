/*
 * Reads the stored SettingHost through HostApi and hands it back unchanged to the caller.
 */
package com.syralor.global.domain.usecase.preferences

import com.syralor.global.domain.model.home.my.SettingHost
import app.network.api.HostApi

class GetSettingHostUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(): SettingHost {
        return preferencesStorage.getSettingHost()
    }
}
