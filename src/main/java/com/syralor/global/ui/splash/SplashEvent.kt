package com.syralor.global.ui.splash

import com.syralor.global.base.UiEvent
import com.syralor.global.domain.model.UserId
import com.syralor.global.domain.model.home.my.ShippingCountry

/**
 * Only SetUserId and CountrySelection carry data. The rest are singletons and are matched by
 * identity.
 */
sealed class SplashEvent : UiEvent {
    /**
     * 알림 수신 동의
     */
    object AcceptNotifications : SplashEvent()

    data class SetUserId(val userId: UserId) : SplashEvent()

    /**
     * 배송 국가 선택 화면으로 이동
     */
    object ShowShippingPreferences : SplashEvent()

    data class CountrySelection(val shippingCountry: ShippingCountry) : SplashEvent()

    /**
     * 스플래시 시작
     */
    object Start : SplashEvent()

    /**
     * 알림 수신 거부
     */
    object DeclineNotifications : SplashEvent()

    /**
     * 권한 요청 완료 (홈으로 이동)
     */
    object PermissionsHandled : SplashEvent()

    /**
     * 다시 불러오기
     */
    object Reload : SplashEvent()

    /**
     * 배송 국가 저장
     */
    object SaveShippingCountry : SplashEvent()
}
