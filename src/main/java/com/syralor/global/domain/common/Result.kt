/*
 * Failure cases are typed Nothing, so with out variance they fit any Result<R>.
 */
package com.syralor.global.domain.common

/**
 * 성공/실패를 UI, Layer에 전달할 때 사용한다.
 */
sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    data class PublicApiError(val errorCode: String, val errorMessage: String) : Result<Nothing>()
}
