/*
 * Serializable ApiResponse whose logout payload stays null when data is missing.
 */
package com.syralor.global.data.remote.model.member

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class LogoutResponse(
    val data: LogoutData? = null
) : ApiResponse()
