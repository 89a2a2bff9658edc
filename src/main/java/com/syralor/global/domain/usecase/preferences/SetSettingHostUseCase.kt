/*
 * Saves the given SettingHost through HostApi, which GetSettingHostUseCase later reads back.
 */
package com.syralor.global.domain.usecase.preferences

import com.syralor.global.domain.model.home.my.SettingHost
import app.network.api.HostApi

class SetSettingHostUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(host: SettingHost) {
        preferencesStorage.saveSettingHost(host = host)
    }
}
