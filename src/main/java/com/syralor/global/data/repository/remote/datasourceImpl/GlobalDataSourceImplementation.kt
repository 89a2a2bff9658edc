/*
 * Calls GlobalApi endpoints and turns each HTTP response into either its decoded body or an
 * exception. All three methods share one pattern: a successful response returns its body, while a
 * failed one has its error body decoded as an ApiResponse with kotlinx.serialization and throws
 * PublicApiException with the server's code and message. Missing bodies or missing error details
 * end in NullPointerException. No state is kept between calls.
 */
package com.syralor.global.data.repository.remote.datasourceImpl

import api.GlobalApi
import base.ApiResponse
import base.BaseDataSource
import com.syralor.global.data.remote.model.AppConfigurationsResponse
import com.syralor.global.data.remote.model.CartCountResponse
import com.syralor.global.data.remote.model.DeliveryCountryResponse
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.model.PublicApiException
import datasource.GlobalDataSource
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * 글로벌 서버통신 작업을 전담하는 클래스
 */
class GlobalDataSourceImplementation(
  private val globalApi: GlobalApi,
) : BaseDataSource(),
  GlobalDataSource {
  /**
   * 장바구니 수량 가져오기
   */
  override suspend fun getCartCount(): CartCountResponse {
    val response = globalApi.getCartCount()
    if (response.isSuccessful) {
      // A successful status with a null body still throws, because the return type is non-null.
      return response.body() ?: throw NullPointerException("body is null")
    } else {
      // If errorBody() is null, the let block is skipped and the trailing elvis throws instead.
      response.errorBody()?.let { responseBody ->
        return with(
          responseBody.run {
            // string() reads the raw error text for JSON parsing; text that does not match
            // ApiResponse makes decodeFromString throw a serialization exception.
            Json.decodeFromString<ApiResponse>(string())
          },
        ) {
          // Inside with, error is the decoded ApiResponse's field, so the server's code and
          // message reach callers only through PublicApiException.
          if (error.hasCodeAndMessage()) {
            throw PublicApiException(error.code, error.message)
          } else {
            throw(NullPointerException("error code and error message is null"))
          }
        }
      } ?: throw(NullPointerException("error body is null"))
    }
  }

  /**
   * 전체 배송가능 국가 리스트 조회
   */
  override suspend fun getDeliveryCountryList(): DeliveryCountryResponse {
    // Uses the same success and error handling as getCartCount.
    val response = globalApi.getDeliveryCountryList()
    if (response.isSuccessful) {
      return response.body() ?: throw NullPointerException("body is null")
    } else {
      response.errorBody()?.let { responseBody ->
        return with(
          responseBody.run {
            Json.decodeFromString<ApiResponse>(string())
          },
        ) {
          if (error.hasCodeAndMessage()) {
            throw PublicApiException(error.code, error.message)
          } else {
            throw(NullPointerException("error code and error message is null"))
          }
        }
      } ?: throw(NullPointerException("error body is null"))
    }
  }

  /**
   * 앱 설정 정보 조회
   */
  override suspend fun loadAppConfigurations(
    createKey: String,
    deviceKind: String,
    appVersion: String,
  ): AppConfigurationsResponse {
    // Every value is a String; isDebugApp sends DEBUGGABLE in its string form through
    // interpolation.
    val queryParamsMap = mapOf(
      "createKey" to createKey,
      "deviceKind" to deviceKind,
      "isDebugApp" to "$DEBUGGABLE",
      "appVersion" to appVersion,
    )
    val response = globalApi.loadAppConfigurations(queryParamsMap)
    if (response.isSuccessful) {
      return response.body() ?: throw (NullPointerException("body is null"))
    } else {
      // The error path matches the other two methods, so a change to error parsing must be made in
      // all three.
      response.errorBody()?.let { responseBody ->
        return with(
          responseBody.run {
            Json.decodeFromString<ApiResponse>(string())
          },
        ) {
          if (error.hasCodeAndMessage()) {
            throw PublicApiException(error.code, error.message)
          } else {
            throw(NullPointerException("error code and error message is null"))
          }
        }
      } ?: throw(NullPointerException("error body is null"))
    }
  }
}
