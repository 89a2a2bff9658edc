/*
 * Serializable delivery country record; all seven fields are nullable strings defaulting to null,
 * so absent keys still decode.
 */
package com.syralor.global.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryCountry(
    val code : String? = null,
    val name : String? = null,
    val imageUrl : String? = null,
    val languageCode : String? = null,
    val currencyCode : String? = null,
    val currencySymbol : String? = null,
    val landingUrl : String? = null
)
