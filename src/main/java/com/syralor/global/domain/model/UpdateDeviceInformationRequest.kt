package com.syralor.global.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceInformationRequest(val appKey: String, val fcmKey: String, val receivePushYN: String? = null, val countryCode: String? = null)
