/*
 * Serializable logout entry with name and link; absent keys decode as null.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class MyAccountLogout(
    val name: String? = null,
    val linkUrl: String? = null,
)
