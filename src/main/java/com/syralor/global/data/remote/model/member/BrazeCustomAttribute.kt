/*
 * Serializable model holding an optional name and a string property; both default to null, so
 * absent JSON fields decode as null.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class BrazeCustomAttribute(
    val name: String? = null,
    val property: String? = null
)
