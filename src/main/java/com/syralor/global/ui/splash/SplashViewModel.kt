/*
 * Runs the splash screen: it loads the app configuration behind a minimum display delay, checks
 * the member's login status, then leads the user through the shipping-country and
 * notification-consent pages before asking for permissions and opening home. State changes go
 * through reduceState, one-off instructions to the screen go through setEffect, and the screen's
 * replies arrive as SplashEvents in handleEvent. The normal order is loadData, then
 * checkAppConfiguration, then checkStatus, then checkShippingPreferences, then
 * checkNotificationPreferences, then the RequestPermissions effect. PermissionsHandled ends the
 * flow with OpenHome. The config's country list and selected country are kept in state and read
 * later when the shipping country and device information are saved.
 */
package com.syralor.global.ui.splash

import android.webkit.CookieManager
import androidx.lifecycle.viewModelScope
import app.network.api.HostApi
import app.network.api.SettingsApi
import com.syralor.global.base.BaseViewModel
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.SplashError
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import com.syralor.global.domain.model.splash.AppConfigState
import com.syralor.global.domain.usecase.LoadAppConfigUseCase
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.member.CheckStatusUseCase
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.domain.usecase.preferences.SetShippingCountryUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import cookie.CookieHelper
import tracking.AmplitudeTracker

/**
 * preferencesStorage is a HostApi that holds the stored shipping country, advertise agreement and
 * auto-login. settingsApi supplies device facts such as network state, WebView availability and
 * country.
 */
class SplashViewModel(
    private val settingsApi: SettingsApi,
    private val loadAppConfigUseCase: LoadAppConfigUseCase,
    private val checkStatusUseCase: CheckStatusUseCase,
    private val updateDeviceInformationUseCase: UpdateDeviceInformationUseCase,
    private val setShippingCountryUseCase: SetShippingCountryUseCase,
    private val preferencesStorage: HostApi,
    private val signOutUseCase: SignOutUseCase, // 자동로그인 초기화 용
    private val amplitudeTracker: AmplitudeTracker
) : BaseViewModel<SplashEvent, SplashState, SplashEffect>() {

    /**
     * Applies a successful config to state, or sets a connection error on either failure type. It
     * returns true for every Success, including one that carries AppConfigState.Failure.
     */
    private suspend fun checkAppConfiguration(): Boolean {
        val result = loadAppConfigUseCase(Unit)
        when (result) {
            is Result.Success -> applyAppConfig(result)
            is Result.PublicApiError -> updateConnectionError()
            is Result.Error -> updateConnectionError()
        }
        return result is Result.Success
    }

    /**
     * A device without a network is told to check its internet; one with a network gets the
     * service error.
     */
    private fun updateConnectionError() {
        reduceState {
            copy(
                error = if (settingsApi.isNetworkConnected.isFalse()) {
                    Error.InternetConnection
                } else {
                    Error.ServiceConnection
                }
            )
        }
    }

    /**
     * A null stored agreement means no answer was ever saved, so the consent page is shown. Any
     * stored answer, true or false, goes straight to the permission request.
     */
    private fun checkNotificationPreferences() {
        viewModelScope.launch {
            if (preferencesStorage.getAdvertiseAgreement() == null) {
                reduceState { copy(uiScreen = SplashPage.NOTIFICATION_PREFERENCES) }
            } else {
                requestPermissions()
            }
        }
    }

    private fun requestPermissions() {
        setEffect { SplashEffect.RequestPermissions }
    }

    /**
     * With a stored shipping country, this only locks country selection and moves on to
     * notification consent. Without one, the device country decides the path below.
     */
    private fun checkShippingPreferences() {
        viewModelScope.launch {
            if (preferencesStorage.getShippingCountry() == null) {
                val preferredCountry = settingsApi.getCountry()
                // Example: a device country of "KR" with the list [US, KR] saves KR without a
                // page. With "FR", the same list shows the picker. An empty list skips the picker
                // entirely.
                val matchedCountry = uiState.value.countryList.find { it.code == preferredCountry }

                if (matchedCountry != null) {
                    saveShippingPreferences(matchedCountry)
                } else if (uiState.value.countryList.isNotEmpty()) {
                    reduceState { copy(uiScreen = SplashPage.SHIPPING_PREFERENCES) }
                    return@launch
                } else {
                    reduceState { copy(countrySelectionEnabled = false) }
                    checkNotificationPreferences()
                    return@launch
                }
            }

            reduceState { copy(countrySelectionEnabled = false) }
            checkNotificationPreferences()
        }
    }

    /**
     * hasStoredLogin is read before suspending, so each branch below only decides whether to
     * resume now or hand the continuation to deleteAutoLogin.
     */
    private suspend fun checkStatus() {
        val result = checkStatusUseCase(Unit)
        val hasStoredLogin = preferencesStorage.getAutoLogin() != null

        // Suspends until the continuation is resumed, here or by the receiver of the NotLogin effect
        suspendCoroutine<Unit> { continuation ->
            when (result) {
                is Result.Success -> {
                    // Any success code other than NOT_LOGIN_DEVICE lets the splash flow continue
                    // at once. That code clears the auto-login and passes the server's message
                    // along with the NotLogin effect.
                    if (result.data.code != "NOT_LOGIN_DEVICE") {
                        continuation.resume(Unit)
                    } else {
                        deleteAutoLogin(result.data.message, continuation)
                    }
                }

                is Result.PublicApiError -> {
                    // Signs out only when a stored auto-login exists; otherwise the flow goes on.
                    if (!hasStoredLogin.isFalse()) deleteAutoLogin(message = null, continuation = continuation) else continuation.resume(Unit)
                }

                is Result.Error -> {
                    if (!hasStoredLogin.isFalse()) deleteAutoLogin(message = null, continuation = continuation) else continuation.resume(Unit)
                }
            }
        }
    }

    // 자동로그인 초기화
    private fun deleteAutoLogin(message: String?, continuation: Continuation<Unit>) {
        // NotLogin is set before SignOutSocialLogin so the receiver gets the continuation first; sign-out
        // runs in its own coroutine and is not awaited.
        setEffect { SplashEffect.NotLogin(message, continuation) }
        setEffect { SplashEffect.SignOutSocialLogin }
        viewModelScope.launch {
            signOutUseCase(Unit)
        }
    }

    private fun applyAppConfig(success: Result.Success<AppConfigState>) {
        when (val data = success.data) {
            is AppConfigState.Contents -> {
                reduceState {
                    copy(
                        selectedCountry = data.selectedCountry,
                        countryList = data.countryList
                    )
                }

                // Tells the screen to drop its launcher image when the config reports that it has
                // none.
                if (data.hasLauncherImage.isFalse()) {
                    setEffect {
                        SplashEffect.DeleteSplashImage
                    }
                }

                // An empty code sets no cookie, and a null cookie manager is skipped by the safe
                // call.
                if (data.codeForCookie.isNotEmpty()) {
                    val cookieManager = CookieHelper.getCookieManager()
                    cookieManager?.setCookie(".shop.example", "gcc=${data.codeForCookie}")
                }

                // Without a shipping country in the config, the picker is shown and selection
                // stays enabled. Otherwise selection is locked, and the consent page is shown only
                // when hasAdvertiseAgreement.isFalse() holds.
                if (data.hasShippingCountry.isFalse()) {
                    reduceState { copy(uiScreen = SplashPage.SHIPPING_PREFERENCES) }
                } else {
                    reduceState { copy(countrySelectionEnabled = false) }
                    if (!data.hasAdvertiseAgreement.isFalse()) return
                    reduceState { copy(uiScreen = SplashPage.NOTIFICATION_PREFERENCES) }
                }
            }

            is AppConfigState.Failure -> handleAppConfigFailure(data)
        }
    }

    /**
     * Each SplashError becomes the state's error. ForceUpdate is rebuilt with the same
     * lastVersion.
     */
    private fun handleAppConfigFailure(failure: AppConfigState.Failure) {
        when (val error = failure.error) {
            is SplashError.ForceUpdate -> reduceState {
                copy(error = SplashError.ForceUpdate(lastVersion = error.lastVersion))
            }

            SplashError.Unverified -> reduceState {
                copy(error = SplashError.Unverified)
            }
        }
    }

    /**
     * The steps run in order in one coroutine: the answer is stored, the device record is updated
     * with the push flag and the selected country's code, and only then is the permission request
     * emitted.
     */
    private fun saveAdvertisement(isAgree: Boolean) {
        viewModelScope.launch {
            preferencesStorage.saveAdvertiseAgreement(isAgree)
            updateDeviceInformationUseCase(
                UpdateDeviceInformationUseCaseParams(
                    isReceivePush = isAgree,
                    countryCode = uiState.value.selectedCountry.code
                )
            )
            requestPermissions()
        }
    }

    /**
     * languageCode changes in state at once, while the country is persisted in a coroutine that
     * callers do not wait for.
     */
    private fun saveShippingPreferences(country: ShippingCountry) {
        reduceState { copy(languageCode = country.languageCode) }
        viewModelScope.launch {
            setShippingCountryUseCase(country)
        }
    }

    override fun handleEvent(event: SplashEvent) {
        when (event) {
            is SplashEvent.CountrySelection -> reduceState { copy(selectedCountry = event.shippingCountry) }
            SplashEvent.Start -> checkShippingPreferences()
            SplashEvent.SaveShippingCountry -> {
                saveShippingPreferences(uiState.value.selectedCountry)
                // This runs without waiting for the save launched by saveShippingPreferences; the
                // two coroutines do not wait for each other.
                checkNotificationPreferences()
            }
            SplashEvent.AcceptNotifications -> saveAdvertisement(true)
            SplashEvent.DeclineNotifications -> saveAdvertisement(false)
            // PermissionsHandled ends the splash flow by emitting OpenHome.
            SplashEvent.PermissionsHandled -> setEffect { SplashEffect.OpenHome }
            SplashEvent.ShowShippingPreferences -> reduceState { copy(uiScreen = SplashPage.SHIPPING_PREFERENCES) }
            is SplashEvent.SetUserId -> amplitudeTracker.setUserId(event.userId)
            SplashEvent.Reload -> loadData(0)
        }
    }

    /**
     * delayTime is the minimum time in milliseconds before the status and shipping checks can
     * start.
     */
    fun loadData(delayTime: Long = 1500L) {
        // When isWebViewAvailable is false, only the NoWebViewInstalled error is set and nothing
        // loads.
        if (!settingsApi.isWebViewAvailable) {
            reduceState { copy(error = Error.NoWebViewInstalled) }
        } else {
            // Clearing the error first removes any earlier connection or WebView error when the
            // data is reloaded.
            reduceState { copy(error = Error.None) }
            setEffect { SplashEffect.ShowSplashImage }

            val minDelay = flow {
                delay(delayTime)
                emit(Unit)
            }

            val appConfig = flow { emit(checkAppConfiguration()) }

            // combine collects both flows together, so the config request runs during the delay;
            // with 1500 ms and a 400 ms request the block runs at 1500 ms, with a 2000 ms request
            // at 2000 ms. Reload passes 0 for no minimum.
            combine(minDelay, appConfig) { _, isConfigured ->
                if (isConfigured) {
                    // checkStatus suspends until its continuation is resumed, so
                    // checkShippingPreferences starts only after the login check finishes or the
                    // NotLogin receiver resumes it.
                    checkStatus()
                    checkShippingPreferences()
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * The flow starts on the SPLASH page with no error, and the other SplashState fields keep
     * their defaults.
     */
    override fun createInitialState(): SplashState {
        return SplashState(
            uiScreen = SplashPage.SPLASH,
            error = Error.None
        )
    }
}
