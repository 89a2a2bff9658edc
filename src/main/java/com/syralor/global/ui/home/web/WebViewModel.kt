/*
 * Connects a web screen's actions to stored preferences, sign-in state and three analytics
 * trackers. loadData reads the login flag into state, then follows the stored badge flow. Each
 * value becomes an enabled navigation-bar badge list, which is both kept in state and pushed as a
 * refresh effect. Badge show and hide actions only write to preferences, so their visible result
 * comes back through that same flow. Login data from the page saves auto-login credentials and
 * sets user IDs and push attributes on the trackers, while a logout clears two tracker IDs. The
 * refererLoaded flag, set when the web view closes, blocks the badge reset that a changed login
 * state would otherwise trigger on refresh.
 */
package com.syralor.global.ui.home.web

import androidx.lifecycle.viewModelScope
import com.syralor.global.base.BaseViewModel
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.UserId
import com.syralor.global.domain.model.token.Token
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.member.CheckPushUseCase
import com.syralor.global.domain.usecase.preferences.IsLoginUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.PreferencesRepository
import tracking.EventTracker
import tracking.AnalyticsTracker
import tracking.web.AttributeKey
import tracking.web.EventTarget

/**
 * Receives WebAction events through handleEvent, keeps a WebState and emits GnbBadgeAction
 * effects; the two EventTracker parameters are told apart only by their names.
 */
class WebViewModel(
    private val preferencesStorage: PreferencesRepository,
    private val checkPushUseCase: CheckPushUseCase,
    private val signOutUseCase: SignOutUseCase,
    private val appsflyerTracker: EventTracker,
    private val amplitudeTracker: EventTracker,
    private val brazeTracker: AnalyticsTracker,
    private val isLoginUseCase: IsLoginUseCase,
) : BaseViewModel<WebAction, WebState, GnbBadgeAction>() {

    override fun createInitialState() = WebState()

    fun loadData() {
        viewModelScope.launch {
            // Login is read before the collect starts because collect does not return, so any step
            // placed after it would not run.
            val isLoggedIn = isLoginUseCase()
            setState { copy(isLogin = isLoggedIn) }
            // collect does not return while the badge flow stays open, so this coroutine lives
            // until viewModelScope is cancelled. Each badge value emitted rebuilds the badge list, stores
            // it in state and sends a refresh effect.
            preferencesStorage.gnbBadgeFlow().collect { gnbBadge ->
                val enabledGnbBadge = GlobalNavigationBarType.convertTo(gnbBadge)
                setState { copy(enabledGnbBadgeList = enabledGnbBadge) }
                setEffect { GnbBadgeAction.RefreshGnbBadge(enabledGnbBadge) }
            }
        }
    }

    override fun handleEvent(event: WebAction) {
        when (event) {
            is WebAction.HideGnbBadge -> {
                // Only the stored badge set changes here; the list in state is updated only by the
                // collector in loadData.
                viewModelScope.launch { preferencesStorage.removeGnbBadge(event.type) }
            }

            is WebAction.ShowGnbBadge -> {
                viewModelScope.launch { preferencesStorage.appendGnbBadge(event.type) }
            }

            is WebAction.CheckLogin -> {
                setupUserProperties(event)
            }

            is WebAction.DeleteAccount -> {
                // Actions with isLogout false are ignored; a logout signs out and clears the
                // appsflyer and amplitude IDs, leaving the braze ID as it was set.
                if(!event.isLogout) return
                viewModelScope.launch {
                    signOutUseCase(Unit)
                    appsflyerTracker.setUserId(UserId.EMPTY)
                    amplitudeTracker.setUserId(UserId.EMPTY)
                }
            }

            is WebAction.Tracking -> {
                // Each target passes the raw JSON text to exactly one tracker, and the three
                // EventTarget cases are each handled.
                when (event.type) {
                    EventTarget.AMPLITUDE -> amplitudeTracker.trackJson(event.jsonText)
                    EventTarget.APPSFLYER -> appsflyerTracker.trackJson(event.jsonText)
                    EventTarget.BRAZE -> brazeTracker.trackJson(event.jsonText)
                }
            }

            is WebAction.RefreshPage -> {
                viewModelScope.launch {
                    val isLoggedIn = isLoginUseCase()
                    // Reset runs only while refererLoaded is false and the login state differs
                    // from the one stored. Storing the new isLogin keeps the same change from
                    // firing twice.
                    if (!uiState.value.refererLoaded && uiState.value.isLogin != isLoggedIn) {
                        // 로그인 상태가 변경되는 경우 GNB 뱃지 초기화 후 WebView 새로고침
                        setEffect { GnbBadgeAction.GnbBadgeReset }
                        setState { copy(refererLoaded = false, isLogin = isLoggedIn) }
                    }
                }
            }

            is WebAction.CloseWebView -> {
                // Once set, later RefreshPage actions no longer reset badges, whatever the login
                // state does.
                setState { copy(refererLoaded = true) }
            }
        }
    }

    /**
     * 사용자 속성 설정
     *
     */
    private fun setupUserProperties(event: WebAction.CheckLogin) {
        // GlobalScope ties this work to no lifecycle, so it keeps running after the view model is
        // cleared; the steps inside run in order.
        GlobalScope.launch {
            preferencesStorage.saveAutoLogin(
                AutoLogin(
                    event.loginData.loginId, event.loginData.appPassword
                )
            )
            // appsflyer receives the raw login ID, while amplitude and braze receive the ID
            // derived from the decoded token, so the trackers can hold different identifiers.
            appsflyerTracker.setUserId(UserId(event.loginData.loginId))

            /** Host Token을 응용하여 구해진 userId를 컬렉션에 담아 amplitude서버에 전달 합니다. */
            val userId = UserId.from(Token(event.loginData.mssMacToken).decoded())
            amplitudeTracker.setUserId(userId)

            // Braze SDK 사용자 식별
            brazeTracker.setUserId(userId)

            // When no agreement value is stored, orDefault supplies false, so braze records the
            // user as not agreeing.
            val agreementEventPush = preferencesStorage.getAdvertiseAgreement().orDefault(false)
            brazeTracker.setAttribute(AttributeKey.EVENT_NAME_MARKETING_EVENT_PUSH.key, agreementEventPush)

            /**
             *  check 요청시 성공처리만 setPushEnabled 설정 처리
             */
            val response = checkPushUseCase(Unit)
            // Any non-success result skips the call, leaving the braze push opt-in unchanged.
            if (response is Result.Success) {
                val checkPush = response.data
                brazeTracker.setPushOptIn(checkPush.isReceivedPush)
            }
        }
    }
}
