/*
 * Serializable response whose cart count data defaults to null when omitted.
 */
package com.syralor.global.data.remote.model

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class CartCountResponse(
    val data: CartCountData? = null
) : ApiResponse()
