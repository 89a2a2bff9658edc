/*
 * Serializable holder whose nullable result flag decodes to null when absent.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class LogoutData(val result: Boolean? = null)
