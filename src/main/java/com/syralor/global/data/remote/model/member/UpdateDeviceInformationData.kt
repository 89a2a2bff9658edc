/*
 * Serializable payload holding an optional boolean result that stays null when absent.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceInformationData(
    val result: Boolean? = null
)
