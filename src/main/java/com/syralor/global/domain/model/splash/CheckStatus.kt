/*
 * Pairs a status code with a message, both defaulting to empty strings.
 */
package com.syralor.global.domain.model.splash

data class CheckStatus(
    val code: String = "",
    val message: String = ""
)
