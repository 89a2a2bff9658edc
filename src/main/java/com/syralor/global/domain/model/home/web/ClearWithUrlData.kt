/*
 * Serializable URL and integer logout value; both are required when decoding, since neither has a
 * default.
 */
package com.syralor.global.domain.model.home.web

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClearWithUrlData(
    @SerialName("url") val url: String,
    // serialized under the key "logout"
    @SerialName("logout") val loggedOut: Int
)
