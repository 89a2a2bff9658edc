/*
 * Wraps the configuration data in the shared ApiResponse base type.
 */
package com.syralor.global.data.remote.model

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class AppConfigurationsResponse(
    val data: AppConfigurationsData? = null,
) : ApiResponse()
