/*
 * Serializable request body with two required keys and two optional fields.
 */
package com.syralor.global.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * receivePushYn is written as receivePushYN and both optional fields default to null.
 */
@Serializable
data class UpdateDeviceInformationRequest(@SerialName("appKey") val appKey: String, @SerialName("fcmKey") val fcmKey: String, @SerialName("receivePushYN") val receivePushYn: String? = null, val countryCode: String? = null)
