/*
 * Carries maintenance state and start and end times as strings, all empty by default.
 */
package com.syralor.global.domain.model

data class MaintenanceService(val state: String = "", val startTime: String = "", val endTime: String = "")
