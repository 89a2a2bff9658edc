/*
 * Wraps PreferencesStorageDataSource so domain code reads and writes stored preferences through
 * PreferencesRepository, and most methods forward a single call unchanged. Two writes, host auth
 * and setting host, also update the process-wide UrlManager once the save returns, so later
 * requests use the new values without reading storage again. The badge methods append, remove and
 * clear entries, while gnbBadgeFlow hands back the data source's Flow for observing them.
 */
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

class PreferencesRepositoryImplementation(private val preferencesDataSource: PreferencesStorageDataSource) :
    PreferencesRepository {
    /**
     * Null is forwarded as is; what a stored null means is left to the data source.
     */
    override suspend fun saveAutoLogin(login: AutoLogin?) {
        preferencesDataSource.saveAutoLogin(login)
    }

    override suspend fun getHostAuth(): HostAuth {
        return preferencesDataSource.getHostAuth()
    }

    /**
     * Storage is written before the shared value is set, so if the save throws,
     * UrlManager.hostAuth keeps its previous account.
     */
    override suspend fun saveHostAuth(auth: HostAuth) {
        preferencesDataSource.saveHostAuth(auth)
        // Networking reads the basic-auth account from UrlManager
        UrlManager.hostAuth = auth
    }

    override suspend fun getSettingHost(): SettingHost {
        return preferencesDataSource.getSettingHost()
    }

    override suspend fun getUuid(): String {
        return preferencesDataSource.getUuid()
    }

    override suspend fun saveFcmToken(fcmToken: String) {
        preferencesDataSource.setFcmToken(fcmToken)
    }

    override suspend fun getForceUpdate(): Boolean {
        return preferencesDataSource.getForceUpdate()
    }

    override suspend fun getFcmToken(): String {
        return preferencesDataSource.getFcmToken()
    }

    override suspend fun saveGaClientId(gaClientId: String) {
        preferencesDataSource.setGaClientId(gaClientId)
    }

    override suspend fun getGaClientId(): String {
        return preferencesDataSource.getGaClientId()
    }

    override suspend fun saveAdvertiseAgreement(isAgree: Boolean?) {
        preferencesDataSource.setAdvertiseAgreement(isAgree)
    }

    /**
     * Not a suspend function: it returns the data source's Flow without collecting it, so nothing
     * is read until a caller collects.
     */
    override fun gnbBadgeFlow(): Flow<String> {
        return preferencesDataSource.getGnbBadge()
    }

    override suspend fun removeGnbBadge(type: String) {
        preferencesDataSource.removeGnbBadge(type)
    }

    override suspend fun saveSplashImageUrl(imageUrl: String) {
        preferencesDataSource.setSplashImageUrl(imageUrl)
    }

    override suspend fun getShippingCountry(): ShippingCountry? {
        return preferencesDataSource.getShippingCountry()
    }

    override suspend fun getAutoLogin(): AutoLogin? {
        return preferencesDataSource.getAutoLogin()
    }

    override suspend fun getAdvertiseAgreement(): Boolean? {
        return preferencesDataSource.getAdvertiseAgreement()
    }

    override suspend fun saveShippingCountry(country: ShippingCountry) {
        preferencesDataSource.saveShippingCountry(country)
    }

    override suspend fun saveSettingHost(host: SettingHost) {
        preferencesDataSource.saveSettingHost(host)
        // Runs after the save returns, so a failed save leaves the current host in UrlManager
        // unchanged, matching the order in saveHostAuth.
        UrlManager.setCurrentHost(host)
    }

    override suspend fun appendGnbBadge(type: String) {
        preferencesDataSource.appendGnbBadge(type)
    }

    override suspend fun getSplashImageUrl(): String {
        return preferencesDataSource.getSplashImageUrl()
    }

    /**
     * This layer does no extra clearing of its own. What is cleared is decided by the data
     * source.
     */
    override suspend fun clearGnbBadge() {
        preferencesDataSource.clearGnbBadge()
    }
}
