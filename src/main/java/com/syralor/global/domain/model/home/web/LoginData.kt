/*
 * Serializable login credentials and tokens; kotlinx.serialization requires all five fields, since
 * none has a default.
 */
package com.syralor.global.domain.model.home.web

import kotlinx.serialization.Serializable

@Serializable
data class LoginData(
    val loginId: String,
    val appPassword: String,
    val accessToken: String,
    val refreshToken: String,
    val mssMacToken: String,
)
