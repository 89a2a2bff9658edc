/*
 * Wraps the two maintenance endpoints of metaApi so that each returns a MaintenanceServiceResponse
 * on success and throws otherwise. Both follow one error path. A decoded ApiResponse that has a
 * code and a message becomes a PublicApiException. An absent body or absent error fields become a
 * NullPointerException.
 */
package com.syralor.global.data.repository.remote.datasourceImpl

import api.MetaApi
import base.ApiResponse
import base.BaseDataSource
import com.syralor.global.data.remote.model.MaintenanceServiceResponse
import com.syralor.global.domain.model.PublicApiException
import datasource.MetaDataSource
import kotlinx.serialization.json.Json

class MetaDataSourceImplementation(private val metaApi: MetaApi) : BaseDataSource(), MetaDataSource {

    /**
     * Calls the test variant of the maintenance endpoint; a successful status with no body still
     * throws "body is null".
     */
    override suspend fun maintenceServiceTest(): MaintenanceServiceResponse {
        val response = metaApi.maintenceServiceTest()
        if (response.isSuccessful) {
            return response.body() ?: throw NullPointerException("body is null")
        }
        // Turn the error body into an API exception when it carries a code and a message
        val exception = response.errorBody()?.let { errorBody ->
            val errorResponse = Json.decodeFromString(ApiResponse.serializer(), errorBody.string())
            // A malformed error body makes decodeFromString throw, so that exception escapes
            // before this check runs.
            if (errorResponse.error.hasCodeAndMessage()) {
                PublicApiException(errorResponse.error.code, errorResponse.error.message)
            } else {
                NullPointerException("error code and error message is null")
            }
        }
        // The fallback message is used only when the failed response had no error body at all.
        throw exception ?: NullPointerException("error body is null")
    }

    /**
     * Handled exactly like maintenceServiceTest; only the metaApi method called differs.
     */
    override suspend fun maintenceService(): MaintenanceServiceResponse {
        val response = metaApi.maintenceService()
        if (response.isSuccessful) {
            return response.body() ?: throw NullPointerException("body is null")
        }
        val exception = response.errorBody()?.let { errorBody ->
            val errorResponse = Json.decodeFromString(ApiResponse.serializer(), errorBody.string())
            if (errorResponse.error.hasCodeAndMessage()) {
                PublicApiException(errorResponse.error.code, errorResponse.error.message)
            } else {
                NullPointerException("error code and error message is null")
            }
        }
        throw exception ?: NullPointerException("error body is null")
    }

}
