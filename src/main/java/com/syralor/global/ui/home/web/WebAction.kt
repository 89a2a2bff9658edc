/*
 * Events raised from the web screen as UiEvents: deleting the account, closing or refreshing the
 * web view, passing on tracking JSON for an event target, checking login data, and hiding or
 * showing a GNB badge named by a string type.
 */
package com.syralor.global.ui.home.web

import com.syralor.global.base.UiEvent
import com.syralor.global.domain.model.home.web.LoginData
import tracking.web.EventTarget

// 이벤트
sealed class WebAction :
    UiEvent {
    // 계정삭제 ( [계정 연동] SNS 계정 해제로 인한 로그아웃)
    data class DeleteAccount(val isLogout: Boolean): WebAction()

    // 웹뷰 닫기
    object CloseWebView: WebAction()

    object RefreshPage: WebAction()

    data class Tracking(val type: EventTarget, val jsonText: String) : WebAction()
    // 로그인 체크
    data class CheckLogin(val loginData: LoginData) : WebAction()

    // 웹 GNB 처리
      data class HideGnbBadge(val type: String) : WebAction()
      data class ShowGnbBadge(val type: String) : WebAction()
}
