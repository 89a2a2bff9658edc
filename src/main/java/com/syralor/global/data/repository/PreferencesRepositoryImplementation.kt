package com.syralor.global.data.repository

import app.network.api.HostApi
import repository.PreferencesRepository
import com.syralor.global.domain.common.UrlManager
import local.PreferencesStorageDataSource
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.ShippingCountry
import kotlinx.coroutines.flow.Flow

/**
 * Every member forwards straight to PreferencesStorageDataSource with no caching or validation.
 * Persistence, defaults for unset values and threading all come from that data source.
 */
class PreferencesRepositoryImplementation(private val preferencesDataSource: PreferencesStorageDataSource) :
    PreferencesRepository {
    override suspend fun saveAutoLogin(login: AutoLogin?) {
        preferencesDataSource.saveAutoLogin(login)
    }

    override suspend fun getHostAuth(): HostAuth {
        return preferencesDataSource.getHostAuth()
    }

    override suspend fun saveHostAuth(auth: HostAuth) {
        preferencesDataSource.saveHostAuth(auth)
        // Networking reads the basic-auth account from UrlManager
        UrlManager.hostAuth = auth
    }

    override suspend fun getSettingHost(): SettingHost {
        return preferencesDataSource.getSettingHost()
    }

    override suspend fun getHostToken(): String {
        return preferencesDataSource.getUuid()
    }

    override suspend fun saveAccessToken(accessToken: String) {
        preferencesDataSource.setFcmToken(accessToken)
    }

    override suspend fun isHostAuthEnabled(): Boolean {
        return preferencesDataSource.getForceUpdate()
    }

    override suspend fun getHostName(): String {
        return preferencesDataSource.getFcmToken()
    }

    override suspend fun saveRefreshToken(refreshToken: String) {
        preferencesDataSource.setGaClientId(refreshToken)
    }

    override suspend fun getAccessToken(): String {
        return preferencesDataSource.getGaClientId()
    }

    /**
     * Null is passed through unchanged, and this layer gives it no default.
     */
    override suspend fun saveAutoLoginEnabled(isEnabled: Boolean?) {
        preferencesDataSource.setAdvertiseAgreement(isEnabled)
    }

    /**
     * This is not suspend because it only returns the Flow. Values arrive once the caller collects
     * it.
     */
    override fun hostNameFlow(): Flow<String> {
        return preferencesDataSource.getGnbBadge()
    }

    override suspend fun saveDeviceToken(deviceToken: String) {
        preferencesDataSource.removeGnbBadge(deviceToken)
    }

    override suspend fun saveHostToken(hostToken: String) {
        preferencesDataSource.setSplashImageUrl(hostToken)
    }

    override suspend fun getShippingCountry(): ShippingCountry? {
        return preferencesDataSource.getShippingCountry()
    }

    override suspend fun getAutoLogin(): AutoLogin? {
        return preferencesDataSource.getAutoLogin()
    }

    override suspend fun isAutoLoginEnabled(): Boolean? {
        return preferencesDataSource.getAdvertiseAgreement()
    }

    override suspend fun saveShippingCountry(country: ShippingCountry) {
        preferencesDataSource.saveShippingCountry(country)
    }

    override suspend fun saveSettingHost(host: SettingHost) {
        preferencesDataSource.saveSettingHost(host)
        UrlManager.setCurrentHost(host)
    }

    override suspend fun saveHostName(name: String) {
        preferencesDataSource.appendGnbBadge(name)
    }

    override suspend fun getDeviceToken(): String {
        return preferencesDataSource.getSplashImageUrl()
    }

    /**
     * This layer does no extra clearing of its own. What a session covers is decided by the data
     * source.
     */
    override suspend fun clearSession() {
        preferencesDataSource.clearGnbBadge()
    }
}
