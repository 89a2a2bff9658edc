/*
 * Serializable account entry; each field is nullable and defaults to null, so absent keys decode
 * cleanly.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class MyAccountItem(
    val name: String? = null,
    val linkUrl: String? = null,
    val countryInfo: CountryInfo? = null,
    val description: String? = null,
)
