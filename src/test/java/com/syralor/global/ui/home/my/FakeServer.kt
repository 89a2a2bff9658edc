package com.syralor.global.ui.home.my

import app.network.api.HostApi
import app.network.api.SettingsApi
import app.network.api.ShippingApi
import app.network.api.UserApi
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.IsSuccess
import com.syralor.global.domain.model.UpdateDeviceInformation
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.home.my.BrazeCustomAttribute
import com.syralor.global.domain.model.home.my.BrazeCustomEvent
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.home.my.NotificationBrazeLog
import com.syralor.global.domain.model.home.my.NotificationReceive
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.ShippingCountry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Test stand-in for the preference store (HostApi): keeps every value in memory. */
class FakeHostApi : HostApi {
    var settingHost = SettingHost()
    var country: ShippingCountry? = null
    /**
     * One flow backs appendGnbBadge, getFcmToken and gnbBadgeFlow: appending a badge type changes
     * the value the other two return and emits it to collectors.
     */
    val hostName = MutableStateFlow("")
    /**
     * Starts as agreed; null can also be saved.
     */
    var advertiseAgreement: Boolean? = true
    /**
     * null means no stored auto-login.
     */
    var autoLogin: AutoLogin? = null
    var hostAuth = HostAuth()
    /**
     * Set only by clearGnbBadge; removeGnbBadge does nothing.
     */
    var gnbBadgeCleared = false
    override suspend fun saveSettingHost(host: SettingHost) { settingHost = host }
    override suspend fun getSettingHost() = settingHost
    override suspend fun saveShippingCountry(country: ShippingCountry) { this.country = country }
    override suspend fun getShippingCountry() = country
    override suspend fun appendGnbBadge(type: String) { hostName.value = type }
    override suspend fun getFcmToken() = hostName.value
    override fun gnbBadgeFlow(): Flow<String> = hostName
    override suspend fun saveSplashImageUrl(imageUrl: String) = Unit
    override suspend fun getUuid() = "host-token"
    override suspend fun saveAdvertiseAgreement(isAgree: Boolean?) { advertiseAgreement = isAgree }
    override suspend fun getAdvertiseAgreement() = advertiseAgreement
    override suspend fun saveAutoLogin(login: AutoLogin?) { autoLogin = login }
    override suspend fun getAutoLogin() = autoLogin
    override suspend fun saveHostAuth(auth: HostAuth) { hostAuth = auth }
    override suspend fun getHostAuth() = hostAuth
    /**
     * Reports true exactly when the stored hostAuth has a non-empty id.
     */
    override suspend fun getForceUpdate() = hostAuth.id.isNotEmpty()
    override suspend fun removeGnbBadge(type: String) = Unit
    override suspend fun getSplashImageUrl() = ""
    override suspend fun saveFcmToken(fcmToken: String) = Unit
    override suspend fun getGaClientId() = ""
    override suspend fun saveGaClientId(gaClientId: String) = Unit
    override suspend fun clearGnbBadge() { gnbBadgeCleared = true }
}

/** Test stand-in for the member server: account, logout, device information, notification channels. */
class FakeUserApi : UserApi {
    var account = MyAccount()
    /**
     * When set, logout throws it after counting the call.
     */
    var logoutError: Exception? = null
    /**
     * Counts every logout call, failed ones included.
     */
    var logoutCalls = 0
    var settingsError: Exception? = null
    /**
     * Insertion-ordered, so channels list as email then push; a key set for the first time is
     * appended at the end.
     */
    val channels = linkedMapOf("email" to false, "push" to true)
    /**
     * Every device-information request, in call order.
     */
    val deviceUpdates = mutableListOf<UpdateDeviceInformationRequest>()
    /**
     * Drives hasBrazeLog and the last two flags of the Braze log together.
     */
    var brazeLog = false

    /**
     * Example: after setNotificationsSetting("email", true) the list holds email on and push on,
     * with titles built from the key such as "email title".
     */
    private fun setting() = NotificationSetting(
        description = "Choose what we send you",
        notificationReceiveList = channels.map { (c, on) -> NotificationReceive(c, "$c title", "$c text", on) },
        brazeLog = NotificationBrazeLog(BrazeCustomAttribute("marketing", "on"), BrazeCustomEvent("notif_change"), true, brazeLog, brazeLog),
        hasBrazeLog = brazeLog,
    )

    override suspend fun myAccount() = account
    override suspend fun checkStatus(request: com.syralor.global.domain.model.splash.CheckStatusRequest) = TODO()
    override suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformation {
        deviceUpdates += request
        return UpdateDeviceInformation(true)
    }
    override suspend fun checkPush() = TODO()
    override suspend fun logout(): IsSuccess {
        logoutCalls++
        logoutError?.let { throw it }
        return IsSuccess(true)
    }
    override suspend fun getNotificationsSettingList(): NotificationSetting {
        // Only reads can fail this way; setting a channel never throws.
        settingsError?.let { throw it }
        return setting()
    }
    override suspend fun setNotificationsSetting(key: String, isEnabled: Boolean): NotificationSetting {
        // Stores the value before building the reply, so the returned setting already holds it.
        channels[key] = isEnabled
        return setting()
    }
}

/** Test stand-in for the shop server: shipping countries and cart count. */
class FakeShippingApi : ShippingApi {
    /**
     * Returned as is; empty by default.
     */
    var countries = listOf<ShippingCountry>()
    var cartCount = 0
    override suspend fun loadAppConfigurations(createKey: String, deviceKind: String, appVersion: String) = TODO()
    override suspend fun getShippingCountryList() = countries
    override suspend fun getCartCount() = cartCount
}

/**
 * Both flags are var so a test can flip them mid-test.
 */
class FakeSettings(var pushEnabled: Boolean = true, var networkConnected: Boolean = true) : SettingsApi {
    override fun getCountry() = "en"
    override fun getDeviceType() = "phone"
    override fun readAsset(fileName: String) = ""
    override fun isPushEnabled() = pushEnabled
    /**
     * Always reports that no web view is available.
     */
    override fun isWebViewAvailable() = false
    override fun isNetworkConnected() = networkConnected
    override fun getAppVersion() = "1.0"
}

/** Waits (up to 5 s) for the first value of [flow] that meets [condition]. */
fun <T> awaitFirst(flow: Flow<T>, condition: (T) -> Boolean = { true }): T =
    runBlocking { withTimeout(5_000) { flow.first(condition) } }

/** Waits (up to 5 s) until [condition] holds. */
fun awaitTrue(condition: () -> Boolean) = runBlocking {
    // Polls every 10 ms on the calling thread; after 5 s withTimeout throws
    // TimeoutCancellationException. Nothing here runs the main looper, so the condition must be
    // changed by other threads or by work already done.
    withTimeout(5_000) { while (!condition()) kotlinx.coroutines.delay(10) }
}
