/*
 * Serializable response extending ApiResponse with an optional data payload, defaulting to null.
 */
package com.syralor.global.data.remote.model.member

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class MyAccountResponse(
    val data: MyAccountData? = null,
) : ApiResponse()
