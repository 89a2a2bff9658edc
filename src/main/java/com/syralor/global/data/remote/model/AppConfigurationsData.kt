/*
 * Carries app configuration values decoded from a remote payload.
 */
package com.syralor.global.data.remote.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys still decode.
 */
@Serializable
data class AppConfigurationsData(
    val outLinkUrls: List<String>? = null,
    val forceUpdate: Boolean? = null, // 앱 버전 업데이트 필요 여부
    val isVerify: Boolean? = null,
    val launcherImg: String? = null,
    val currentVersion: String? = null,
    val deliveryCountryList: List<DeliveryCountry>? = null
)
