/*
 * Optional device fields for an update; each defaults to null, so callers may set any subset.
 */
package com.syralor.global.domain.model.member

data class UpdateDeviceInformationUseCaseParams(
    val fcmKey: String? = null,
    val isReceivePush: Boolean? = null,
    val countryCode: String? = null,
)
