/*
 * Serializable model pairing an optional name with a nullable string-to-string property map, both
 * null when absent.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class BrazeCustomEvent(
    val name: String? = null,
    val property: Map<String, String>? = null
)
