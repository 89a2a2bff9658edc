/*
 * Wraps each member endpoint of memberApi in a suspend call that returns the success body or
 * throws. Every method follows the same sequence. It sends the request and returns the body when
 * the status is successful. Otherwise it decodes the error body with kotlinx.serialization into
 * ApiResponse and throws a PublicApiException built from its code and message. A missing body or
 * an incomplete error payload surfaces as a NullPointerException with its own message, so callers
 * must catch exceptions rather than test for null.
 */
package com.syralor.global.data.repository.remote.datasourceImpl

import api.MemberApi
import base.ApiResponse
import base.BaseDataSource
import com.syralor.global.data.remote.model.member.CheckPushResponse
import com.syralor.global.data.remote.model.member.CheckStatusResponse
import com.syralor.global.data.remote.model.member.LogoutResponse
import com.syralor.global.data.remote.model.member.MyAccountResponse
import com.syralor.global.data.remote.model.member.NotificationsSettingResponse
import com.syralor.global.data.remote.model.member.UpdateDeviceInformationResponse
import com.syralor.global.domain.common.elseThen
import com.syralor.global.domain.common.then
import com.syralor.global.domain.model.PublicApiException
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.splash.CheckStatusRequest
import datasource.MemberDataSource
import kotlinx.serialization.json.Json

/**
 * Holds nothing but the memberApi passed in, so the methods are independent of each other and may
 * be called in any order.
 */
class MemberDataSourceImplementation(private val memberApi: MemberApi) : BaseDataSource(), MemberDataSource {

    /**
     * Passes the request through unchanged; a successful status with a body yields that body, and
     * every other outcome ends in a thrown exception, never a null or default value.
     */
    override suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformationResponse {
        val response = memberApi.updateDeviceInformation(request)
        if (response.isSuccessful) {
            // A successful status whose body is absent is still treated as a failure, with the
            // message "body is null".
            return response.body() ?: throw NullPointerException("body is null")
        }
        // Turn the error body into an API exception when it carries a code and a message
        val exception = response.errorBody()?.let { errorBody ->
            val errorResponse = Json.decodeFromString(ApiResponse.serializer(), errorBody.string())
            // errorBody.string() consumes the stream, and decodeFromString throws if the text is
            // not valid ApiResponse JSON; that serialization error then escapes in place of any
            // exception built here.
            if (errorResponse.error.hasCodeAndMessage()) {
                PublicApiException(errorResponse.error.code, errorResponse.error.message)
            } else {
                // Reached when the error JSON parses but lacks a code or message; it is returned
                // from let, not thrown, so the throw below raises it.
                NullPointerException("error code and error message is null")
            }
        }
        // exception is null only when errorBody() itself was null; otherwise whichever exception
        // was built above is thrown.
        throw exception ?: NullPointerException("error body is null")
    }

    /**
     * Same success and error handling as updateDeviceInformation, with no request argument.
     */
    override suspend fun checkPush(): CheckPushResponse {
        val response = memberApi.checkPush()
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

    /**
     * Same pattern; a failed call whose error JSON has both a code and a message reaches the
     * caller as PublicApiException(code, message).
     */
    override suspend fun myAccount(): MyAccountResponse {
        val response = memberApi.myAccount()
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

    /**
     * Same pattern, forwarding the CheckStatusRequest as given.
     */
    override suspend fun checkStatus(request: CheckStatusRequest): CheckStatusResponse {
        val response = memberApi.checkStatus(request)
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

    /**
     * Same pattern; a failed logout is reported only by the thrown exception, never by the return
     * value.
     */
    override suspend fun logout(): LogoutResponse {
        val response = memberApi.logout()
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

    /**
     * Same pattern; an empty successful body throws instead of yielding an empty settings
     * response.
     */
    override suspend fun getNotificationsSettingList(): NotificationsSettingResponse {
        val response = memberApi.getNotificationsSettingList()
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

    /**
     * Returns the same response type as getNotificationsSettingList, and handles errors the same
     * way as the other methods.
     */
    override suspend fun setNotificationSetting(type: String, enabled: Boolean): NotificationsSettingResponse {
        // enabled is mapped through then/elseThen to one of the literals "on" or "off", and that
        // string, not the Boolean, is what memberApi receives.
        val status = enabled.then("on").elseThen("off")
        val response = memberApi.setNotificationSetting(type, status)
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
        // A failed call with no error body ends here with "error body is null".
        throw exception ?: NullPointerException("error body is null")
    }
}
