/*
 * Holds a single success flag, false unless set.
 */
package com.syralor.global.domain.model

data class IsSuccess(val isSuccess: Boolean = false)
