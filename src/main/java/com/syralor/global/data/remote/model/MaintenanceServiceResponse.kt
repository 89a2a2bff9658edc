/*
 * Serializable maintenance status whose state and start and end times stay raw strings, null when
 * absent.
 */
package com.syralor.global.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class MaintenanceServiceResponse(
  val state: String? = null,
  val startTime: String? = null,
  val endTime: String? = null,
)
