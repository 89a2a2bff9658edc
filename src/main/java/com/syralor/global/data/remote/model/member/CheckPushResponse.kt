/*
 * Subclass of ApiResponse whose nullable data field carries a CheckPush, left null when no data is
 * present.
 */
package com.syralor.global.data.remote.model.member

import base.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class CheckPushResponse(val data: CheckPush? = null) : ApiResponse()
