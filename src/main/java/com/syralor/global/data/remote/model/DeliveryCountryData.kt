/*
 * Serializable wrapper whose delivery country list is null when absent.
 */
package com.syralor.global.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryCountryData(
    val list: List<DeliveryCountry>? = null
)
