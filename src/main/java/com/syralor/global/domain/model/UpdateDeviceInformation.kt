/*
 * Wraps a single success flag that is false unless set.
 */
package com.syralor.global.domain.model

data class UpdateDeviceInformation(val isSuccess: Boolean = false)
