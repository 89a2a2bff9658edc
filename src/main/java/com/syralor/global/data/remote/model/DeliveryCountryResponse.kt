/*
 * Serializable API response whose delivery-country payload defaults to null when the field is
 * absent.
 */
package com.syralor.global.data.remote.model

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryCountryResponse(
  val data: DeliveryCountryData? = null
) : ApiResponse()
