/*
 * Adds a nullable CheckStatusData field named data to the ApiResponse base type.
 */
package com.syralor.global.data.remote.model.member

import api.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class CheckStatusResponse(
    val data: CheckStatusData? = null
) : ApiResponse()
