/*
 * Exception whose code and message live in its own fields, not in Exception's message.
 */
package com.syralor.global.domain.model

data class PublicApiException(val errorCode: String, val errorMessage: String) : Exception()
