/*
 * Serializable holder of a nullable receivePush flag, which stays null rather than false when the
 * field is missing.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class CheckPush(
    val receivePush: Boolean? = null
)
