/*
 * Stores app settings in a Preferences DataStore and reads them back. Most getters map
 * `dataStore.data` to one key and take `first()`, so they return a single current snapshot; only
 * `getGnbBadge` returns a live stream. Object settings (shipping country, auto login, host auth,
 * setting host) are kept as JSON strings written with `Json.encodeToString`, and an empty string
 * is read back as "not set". Every write goes through `dataStore.edit`, which applies its block as
 * one transaction. Badge updates read and rewrite the stored string inside that same block.
 */
package com.syralor.global.data.repository.local.datasourceImpl

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.ShippingCountry
import fb.PreferencesStorageDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.UUID

/**
 * Each interface method is backed by exactly one key in `PreferenceKeys`, and no method touches
 * more than one key.
 */
class PreferencesStorageDataSourceImplementation(private val dataStore: DataStore<Preferences>) :
    PreferencesStorageDataSource {

    companion object

    /**
     * The name strings are the on-disk identifiers. Renaming one makes values already saved under
     * the old name unreachable.
     */
    object PreferenceKeys {
        /**
         * CHECKLIST 앱 최초 설치 시 생성된 uuid값
         */
        val uuidKey = stringPreferencesKey(name = "key_uuid")

        /**
         * CHECKLIST Google Analytics ga_client_id값
         */
        val gaClientIdKey = stringPreferencesKey(name = "key_ga_client_id")

        /**
         * CHECKLIST 강제 업데이트 여부
         */
        val forceUpdateKey = booleanPreferencesKey(name = "key_force_update")

        /**
         * CHECKLIST 결제국가 설정 정보
         */
        val shippingCountryKey = stringPreferencesKey(name = "key_shipping_country")

        /**
         * CHECKLIST 광고성정보 수신동의 여부
         */
        val advertiseAgreementKey =
            booleanPreferencesKey(name = "key_advertise_agreement")

        /**
         * CHECKLIST 자동로그인 상태 정보
         */
        val autoLoginKey = stringPreferencesKey(name = "key_auto_login")

        /**
         * CHECKLIST FCM 토큰
         */
        val fcmTokenKey = stringPreferencesKey(name = "key_fcm_token")

        /**
         * CHECKLIST 원격 접속 hostAuth 정보
         */
        val settingHostAuthKey = stringPreferencesKey(name = "key_setting_host_auth")

        /**
         * CHECKLIST 원격 접속 host 정보
         */
        val settingHostKey = stringPreferencesKey(name = "key_setting_host")

        /**
         * Holds whatever URL `setSplashImageUrl` last wrote. `getSplashImageUrl` returns "" when
         * it was never set.
         */
        val splashImageUrlKey = stringPreferencesKey(name = "key_splash_image_url")

        /**
         * GNB BadgeType 저장
         */
        val gnbBadgeTypeKey = stringPreferencesKey(name = "key_gnb_badge_type")
    }

    /**
     * Creates the id lazily. When nothing is stored, or an empty string is stored, the first call
     * generates a random UUID, saves it through `setUuid` and returns it. Later calls return the
     * saved value.
     */
    override suspend fun getUuid(): String {
        val uuidFlow = dataStore.data.map { preferences -> preferences[PreferenceKeys.uuidKey] ?: "" }

        return uuidFlow.first().ifEmpty {
            val newUuid = UUID.randomUUID().toString()
            setUuid(newUuid)
            newUuid
        }
    }

    /**
     * Not part of the interface. Writing "" here makes the next `getUuid` generate and save a
     * fresh id.
     */
    suspend fun setUuid(uuid: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.uuidKey] = uuid
        }
    }

    override suspend fun getGaClientId(): String {
        return dataStore.data.map { preferences -> preferences[PreferenceKeys.gaClientIdKey] ?: "" }.first()
    }

    override suspend fun setGaClientId(gaClientId: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.gaClientIdKey] = gaClientId
        }
    }

    override suspend fun getForceUpdate(): Boolean {
        // A missing key yields null, and the elvis turns it into false.
        return dataStore.data.map { preferences -> preferences[PreferenceKeys.forceUpdateKey] }.first() ?: false
    }

    override suspend fun getShippingCountry(): ShippingCountry? {
        val json = PreferenceStringFlow(dataStore.data, PreferenceKeys.shippingCountryKey).first()
        // Empty text returns null without decoding. Non-empty text that is not valid
        // `ShippingCountry` JSON makes `decodeFromString` throw.
        return if (json.isEmpty().not()) {
            Json.decodeFromString<ShippingCountry>(json)
        } else null
    }

    override suspend fun setShippingCountry(shippingCountry: ShippingCountry) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.shippingCountryKey] = Json.encodeToString(shippingCountry)
        }
    }

    /**
     * Returns null when the key was never written or was removed, so callers can tell "not
     * answered" apart from an explicit false.
     */
    override suspend fun getAdvertiseAgreement(): Boolean? {
        return dataStore.data.map { preferences -> preferences[PreferenceKeys.advertiseAgreementKey] }.first()
    }

    override suspend fun setAdvertiseAgreement(isAgree: Boolean?) {
        dataStore.edit { preferences ->
            if (isAgree == null) {
                // Null removes the key instead of storing false, so `getAdvertiseAgreement`
                // reports null again afterwards.
                preferences.remove(PreferenceKeys.advertiseAgreementKey)
            } else {
                preferences[PreferenceKeys.advertiseAgreementKey] = isAgree
            }
        }
    }

    override suspend fun getAutoLogin(): AutoLogin? {
        val json = PreferenceStringFlow(dataStore.data, PreferenceKeys.autoLoginKey).first()
        // Same empty-means-absent rule as `getShippingCountry`. Malformed JSON throws instead of
        // returning null.
        return if (json.isEmpty().not()) {
            Json.decodeFromString<AutoLogin>(json)
        } else null
    }

    override suspend fun setAutoLogin(autoLogin: AutoLogin?) {
        dataStore.edit { preferences ->
            val json = autoLogin?.let { Json.encodeToString(it) }
            // Null is stored as "" rather than removed from the store. `getAutoLogin` maps "" back
            // to null, so the round trip still holds.
            preferences[PreferenceKeys.autoLoginKey] = json ?: ""
        }
    }

    override suspend fun getFcmToken(): String {
        return dataStore.data.map { preferences -> preferences[PreferenceKeys.fcmTokenKey] ?: "" }.first()
    }

    override suspend fun setFcmToken(fcmToken: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.fcmTokenKey] = fcmToken
        }
    }

    override suspend fun getHostAuth(): HostAuth {
        val json = PreferenceStringFlow(dataStore.data, PreferenceKeys.settingHostAuthKey).first()
        // Stored text that is empty skips decoding, and `decoded` is then null before `orDefault`
        // is applied with a newly built `HostAuth()`.
        val decoded = if (json.isEmpty().not()) Json.decodeFromString<HostAuth>(json) else null
        return decoded.orDefault(HostAuth())
    }

    override suspend fun setHostAuth(hostAuth: HostAuth) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.settingHostAuthKey] = Json.encodeToString(hostAuth)
        }
    }

    override suspend fun getSettingHost(): SettingHost {
        val json = PreferenceStringFlow(dataStore.data, PreferenceKeys.settingHostKey).first()
        // Mirrors `getHostAuth`, with `SettingHost()` passed as the argument to `orDefault`.
        val decoded = if (json.isEmpty().not()) Json.decodeFromString<SettingHost>(json) else null
        return decoded.orDefault(SettingHost())
    }

    override suspend fun setSettingHost(settingHost: SettingHost) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.settingHostKey] = Json.encodeToString(settingHost)
        }
    }
    override suspend fun setSplashImageUrl(imageUrl: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.splashImageUrlKey] = imageUrl
        }
    }

    override suspend fun getSplashImageUrl(): String {
        return dataStore.data
            .map { it[PreferenceKeys.splashImageUrlKey] ?: "" }
            .first()
    }

    /**
     * Not suspending; it hands back the mapped DataStore flow. That flow emits the current string
     * and then emits again after each change to the preferences.
     */
    override fun getGnbBadge(): Flow<String> {
        return dataStore.data.map { it[PreferenceKeys.gnbBadgeTypeKey] ?: "" }
    }

    override suspend fun appendGnbBadge(type: String) {
        dataStore.edit {
            // The read and the write happen in the same edit block, and DataStore runs edits one
            // at a time. Because of this, overlapping append and remove calls each see the
            // previous result.
            val badgeType = it[PreferenceKeys.gnbBadgeTypeKey].orEmpty()
            it[PreferenceKeys.gnbBadgeTypeKey] =
                GlobalNavigationBarType.appendGnbBadge(badgeType, type)
        }
    }

    override suspend fun removeGnbBadge(type: String) {
        dataStore.edit {
            // Uses the same single-transaction read-modify-write as `appendGnbBadge`. A missing
            // key is passed on as "".
            val badgeType = it[PreferenceKeys.gnbBadgeTypeKey].orEmpty()
            it[PreferenceKeys.gnbBadgeTypeKey] =
                GlobalNavigationBarType.removeGnbBadge(badgeType, type)
        }
    }

    override suspend fun clearGnbBadge() {
        dataStore.edit {
            // Writes "" rather than removing the key. Collectors of `getGnbBadge` receive "" in
            // both cases.
            it[PreferenceKeys.gnbBadgeTypeKey] = ""
        }
    }
}
