/*
 * Serializable login payload; a missing userName key decodes as null.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class MyAccountLogin(
    val userName: String? = null,
)
