/*
 * Serializable request carrying appKey and fcmKey; loginId and appPassword are nullable and
 * default to null.
 */
package com.syralor.global.domain.model.splash

import kotlinx.serialization.Serializable

@Serializable
data class CheckStatusRequest(
    val appKey: String,
    val fcmKey: String,
    val loginId: String? = null,
    val appPassword: String? = null
)
