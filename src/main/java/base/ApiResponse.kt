package base

import kotlinx.serialization.Serializable

/**
 * Base of every response body. A failed call carries only `{"error":{"code":..,"message":..}}`.
 */
@Serializable
open class ApiResponse(val error: ApiError = ApiError())

@Serializable
data class ApiError(val code: String = "", val message: String = "") {
    fun hasCodeAndMessage(): Boolean = code.isNotEmpty() && message.isNotEmpty()
}
