/*
 * Serializable profile with optional logout and login parts, each null when omitted.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class MyAccountProfile(
    val logout: MyAccountLogout? = null,
    val login: MyAccountLogin? = null
)
