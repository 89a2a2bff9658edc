/*
 * Holds an id and password pair, marked so kotlinx serialization can encode and decode it.
 */
package com.syralor.global.domain.model.home.my

import kotlinx.serialization.Serializable

@Serializable
data class HostAuth(
    val id: String = "",
    val password: String = ""
)
