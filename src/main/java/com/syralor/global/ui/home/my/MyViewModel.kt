/*
 * Runs the My screen: handleEvent routes each UI action to loading, tab navigation, link handling,
 * login-change checks or logout. loadData fetches the cart count, login flag and account at the
 * same time, and a successful account result goes to applyAccountState. applyAccountState keeps
 * one badge-flow collector alive and rebuilds the state on every emission. Failures go through
 * showError, which checks network connectivity first. Navigation, dialogs and toasts are sent as
 * one-off effects, while screen content lives in MyState.
 */
package com.syralor.global.ui.home.my

import androidx.lifecycle.viewModelScope
import app.network.api.HostApi
import app.network.api.SettingsApi
import com.syralor.global.base.BaseViewModel
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import com.syralor.global.domain.usecase.GetCartCountUseCase
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.member.LogoutUseCase
import com.syralor.global.domain.usecase.member.MyAccountUseCase
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.domain.usecase.preferences.IsLoginUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import sb.DebugLogger

/**
 * preferencesStorage supplies both the FCM token sent on login changes and the badge flow that
 * drives enabledGnbBadgeList.
 */
class MyViewModel(
    private val settingsApi: SettingsApi,
    private val getCartCountUseCase: GetCartCountUseCase,
    private val myAccountUseCase: MyAccountUseCase,
    private val isLoginUseCase: IsLoginUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val preferencesStorage: HostApi,
    private val signOutUseCase: SignOutUseCase,
    private val updateDeviceInformationUseCase: UpdateDeviceInformationUseCase
) : BaseViewModel<MyAction, MyState, MyEffect>() {
    /**
     * Starts false and is only updated in checkLoginChanged, so the first Resume with a
     * logged-in user counts as a change.
     */
    private var isLoggedIn = false

    /** Collector of the latest account result; a newer result cancels it. */
    private var accountJob: Job? = null

    /**
     * isLoading starts true, so the screen shows loading until the first account result or error
     * arrives.
     */
    override fun createInitialState(): MyState {
        return MyState(
            isLoading = true,
            error = Error.None
        )
    }

    override fun handleEvent(event: MyAction) {
        when (event) {
            // Retry and Refresh are handled the same way, with a full reload of cart count, login
            // flag and account.
            MyAction.Retry,
            MyAction.Refresh,
            -> loadData()
            MyAction.Logout -> processLogout()
            // Resume reloads only when the login flag differs from the stored one, so returning to
            // the screen unchanged costs no requests.
            MyAction.Resume -> checkLoginChanged()
            is MyAction.ClickMyLink -> handleUrl(event.linkUrl)
            is MyAction.GlobalNavigationBarMove -> navigateToTab(event.globalNavigationBarType)
        }
    }

    private fun navigateToTab(globalNavigationBarType: GlobalNavigationBarType) {
        when (globalNavigationBarType) {
            GlobalNavigationBarType.HOME -> setEffect { MyEffect.MoveToHome(false) }
            GlobalNavigationBarType.SEARCH -> setEffect { MyEffect.MoveToCategory(UrlManager.categoryUrl) }
            GlobalNavigationBarType.BRANDS -> setEffect { MyEffect.MoveToBrand(UrlManager.brandUrl) }
            GlobalNavigationBarType.WISH -> setEffect { MyEffect.MoveToWish(UrlManager.wishUrl) }
            // Choosing the MY tab while already on this screen reloads instead of navigating. Tab
            // navigation to HOME passes false to MoveToHome, whereas a successful logout passes
            // true.
            GlobalNavigationBarType.MY -> loadData()
            else -> {}
        }
    }

    private fun checkLoginChanged() {
        viewModelScope.launch {
            val currentLogin = isLoginUseCase()
            DebugLogger.debug("checkLoginChanged() isLogin: $isLoggedIn, currentLogin: $currentLogin")

            // 로그인 상태가 달라진 경우만 업데이트
            if (isLoggedIn != currentLogin) {
                // The stored flag is updated before the suspending device-information call and
                // reload, so later comparisons use the new value.
                isLoggedIn = currentLogin
                // The result of the device-information update is not checked, and loadData runs
                // whatever it returns.
                updateDeviceInformationUseCase(
                    UpdateDeviceInformationUseCaseParams(preferencesStorage.getFcmToken())
                )

                loadData()
            }
        }
    }

    fun loadData() {
        // Loading is set right away, before any coroutine starts, so the indicator appears even
        // while the requests are queued.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // The cart count is never awaited. It updates cartCount on its own when it succeeds,
            // and a failure leaves the previous count in place.
            async {
                val getCartCountResult = getCartCountUseCase(Unit)
                if (getCartCountResult is Result.Success) {
                    setState {
                        copy(
                            cartCount = getCartCountResult.data
                        )
                    }
                }
            }

            // awaitAll keeps list order, so index 0 is the login Boolean and index 1 is the
            // account result. Reordering this list breaks both casts below.
            val lastResults = listOf(
                async { isLoginUseCase() },
                async { myAccountUseCase(Unit) }
            ).awaitAll()

            // Both error variants map to ServiceConnection and drop any server message. Only
            // success passes the login flag along with the account.
            when (val myAccountResult = lastResults[1] as Result<MyAccount>) {
                is Result.Success -> applyAccountState(lastResults.first() as Boolean, myAccountResult)
                is Result.Error -> showError(Error.ServiceConnection)
                is Result.PublicApiError -> showError(Error.ServiceConnection)
            }
        }
    }

    private fun showError(error: Error) {
        // Without a network every error becomes InternetConnection and isLoading stays unchanged.
        // Only with one is the given error shown and loading cleared.
        if (settingsApi.isNetworkConnected.isFalse()) {
            setState {
                copy(error = Error.InternetConnection)
            }
        } else {
            setState {
                copy(isLoading = false, error = error)
            }
        }
    }

    private fun applyAccountState(isLogin: Boolean, result: Result.Success<MyAccount>) {
        // Cancelling the previous collector leaves exactly one badge collector. Two collectors
        // would otherwise alternate between the old and new account data.
        accountJob?.cancel()
        accountJob = viewModelScope.launch {
            // This keeps collecting, so each badge value emitted reapplies the same account result
            // with a recomputed navigation bar type.
            preferencesStorage.gnbBadgeFlow().collect { gnbBadge ->
                setState {
                    copy(
                        isLoading = false,
                        error = Error.None,
                        isLogin = isLogin,
                        profileLogin = result.data.login,
                        profileLogout = result.data.logout,
                        linkList = result.data.linkList,
                        enabledGnbBadgeList = GlobalNavigationBarType.convertTo(
                            gnbBadge
                        )
                    )
                }
            }
        }
    }

    private fun handleUrl(url: String) {
        when {
            // Login is checked before logout, so a URL matching both opens the login web view.
            UrlManager.isLoginUrl(url) -> setEffect { MyEffect.ShowLoginWebView(url) }
            // A logout URL asks for confirmation rather than opening a web view.
            UrlManager.isLogoutUrl(url) -> setEffect { MyEffect.ShowLogoutDialog }
            else -> setEffect { MyEffect.ShowWebView(url) }
        }
    }

    /**
     * 로그아웃 처리
     *
     *  api 호출 성공 -> SignOutUseCase() 실행
     *  api 호출 실패 -> 메시지 출력
     */
    private fun processLogout() {
        viewModelScope.launch {
            // Logout failure leaves local sessions untouched and no navigation happens.
            when (val result = logoutUseCase.invoke(Unit)) {
                is Result.Success -> {
                    // Local sign-out runs only after the logout API succeeds. The sign-out toast
                    // is emitted before moving home.
                    signOutUseCase.invoke(Unit)
                    setEffect { MyEffect.ShowSignOutToast }
                    setEffect { MyEffect.MoveToHome(true) }
                }

                is Result.Error -> {
                    // A plain Error shows the default toast text.
                    setEffect { MyEffect.ErrorToast() }
                }

                is Result.PublicApiError -> {
                    // PublicApiError forwards the server's errorMessage to the toast.
                    setEffect { MyEffect.ErrorToast(result.errorMessage) }
                }
            }
        }
    }
}
