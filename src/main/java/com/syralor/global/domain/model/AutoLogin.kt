/*
 * Login id and password value, serializable with kotlinx.serialization.
 */
package com.syralor.global.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoLogin(
    val encryptLoginId: String,
    val password: String
)
