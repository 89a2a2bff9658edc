package com.syralor.global.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceInformationRequest(@SerialName("appKey") val hostToken: String, @SerialName("fcmKey") val pushToken: String, @SerialName("receivePushYN") val isReceive: String? = null, val countryCode: String? = null)
