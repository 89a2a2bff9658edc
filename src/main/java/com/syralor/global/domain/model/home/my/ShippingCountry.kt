package com.syralor.global.domain.model.home.my

import kotlinx.serialization.Serializable

/**
 * 배송 국가 정보
 */
@Serializable
data class ShippingCountry(
    // 국가코드
    val code: String = "",
    // 국가명
    val name: String = "",
    // 국가이미지
    val imageUrl: String = "",
    // 국가언어코드
    val languageCode: String = "",
    // 국가통화코드
    val currencyCode: String = "",
    // 국가통화 단위
    val currency: String = "",
    // 국가별 홈 이동 URL
    val homeUrl: String = ""
)
