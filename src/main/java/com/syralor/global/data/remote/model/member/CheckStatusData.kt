/*
 * Serializable status-check payload whose fields all default to null, so missing JSON keys still
 * decode.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class CheckStatusData(
    val code: String? = null,
    val message: String? = null,
    val appPassword: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null
)
