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
     * 데이터 초기화
     */
    object Reset : SplashEvent()

    data class SetUserId(val userId: UserId) : SplashEvent()

    /**
     * 데이터 갱신
     */
    object Refresh : SplashEvent()

    data class CountrySelection(val shippingCountry: ShippingCountry) : SplashEvent()

    /**
     * 스플래시 시작
     */
    object Start : SplashEvent()

    /**
     * 스플래시 완료 (이동)
     */
    object Finish : SplashEvent()

    /**
     * 재시도 요청
     */
    object Retry : SplashEvent()

    /**
     * 건너뛰기
     */
    object Skip : SplashEvent()

    /**
     * 갱신 데이터 초기화
     */
    object Clear : SplashEvent()
}
