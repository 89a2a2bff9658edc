/*
 * Serializable response that adds an optional device-update payload to the ApiResponse base.
 */
package com.syralor.global.data.remote.model.member

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceInformationResponse(
    val data: UpdateDeviceInformationData? = null
) : ApiResponse()
