/*
 * Declares the contract for the app's persisted preferences: device and analytics identifiers, the
 * forced-update flag, shipping country, advertising consent, auto-login, push token, host
 * settings, the splash image and the navigation bar badges. Every member except the badge stream
 * suspends, so callers must be inside a coroutine. The badge state is exposed as a Flow rather
 * than a suspend getter, so it is observed instead of read once, while append, remove and clear
 * change it per type. The save methods are default bodies, so an implementation only has to
 * provide the setters.
 */
package local

import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.ShippingCountry
import kotlinx.coroutines.flow.Flow

/** Another name for the same storage. */
typealias PreferencesLocalDataSource = PreferencesStorageDataSource

/**
 * Local (DataStore) storage of the app's preferences. The save methods at the end are the
 * repository's (HostApi) names of the setters before them.
 */
interface PreferencesStorageDataSource {
    suspend fun getUuid(): String
    suspend fun getGaClientId(): String
    suspend fun setGaClientId(gaClientId: String)
    suspend fun getForceUpdate(): Boolean
    suspend fun getShippingCountry(): ShippingCountry?
    suspend fun setShippingCountry(shippingCountry: ShippingCountry)
    /**
     * Null is a value the setter can also write, so three states exist, and null is distinct from
     * false.
     */
    suspend fun getAdvertiseAgreement(): Boolean?
    suspend fun setAdvertiseAgreement(isAgree: Boolean?)
    /**
     * Nullable on both sides; saveAutoLogin passes a null straight through to setAutoLogin.
     */
    suspend fun getAutoLogin(): AutoLogin?
    suspend fun setAutoLogin(autoLogin: AutoLogin?)
    suspend fun getFcmToken(): String
    suspend fun setFcmToken(fcmToken: String)
    suspend fun getHostAuth(): HostAuth
    suspend fun setHostAuth(hostAuth: HostAuth)
    suspend fun getSettingHost(): SettingHost
    suspend fun setSettingHost(settingHost: SettingHost)
    suspend fun setSplashImageUrl(imageUrl: String)
    suspend fun getSplashImageUrl(): String
    /**
     * This returns the stream at once without suspending; any reading happens when it is
     * collected.
     */
    fun getGnbBadge(): Flow<String>
    suspend fun appendGnbBadge(type: String)
    suspend fun removeGnbBadge(type: String)
    suspend fun clearGnbBadge()

    /**
     * Each default forwards its argument unchanged, so overriding one of these instead of its
     * setter would make the two names behave differently.
     */
    suspend fun saveSettingHost(host: SettingHost) = setSettingHost(host)
    suspend fun saveShippingCountry(country: ShippingCountry) = setShippingCountry(country)
    suspend fun saveAutoLogin(login: AutoLogin?) = setAutoLogin(login)
    suspend fun saveHostAuth(auth: HostAuth) = setHostAuth(auth)
}
