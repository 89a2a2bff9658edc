package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

/**
 * 국가의 표시 이름과 이미지 URL을 매핑하는 객체입니다.
 */
@Serializable
data class CountryInfo(
    val displayName: String? = null,
    val imageUrl: String? = null
)
