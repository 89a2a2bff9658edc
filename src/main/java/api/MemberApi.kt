package api

import com.syralor.global.data.remote.model.member.CheckPushResponse
import com.syralor.global.data.remote.model.member.CheckStatusResponse
import com.syralor.global.data.remote.model.member.LogoutResponse
import com.syralor.global.data.remote.model.member.MyAccountResponse
import com.syralor.global.data.remote.model.member.NotificationsSettingResponse
import com.syralor.global.data.remote.model.member.UpdateDeviceInformationResponse
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.splash.CheckStatusRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Member API. */
interface MemberApi {
    @POST("api/device/status")
    suspend fun checkStatus(@Body request: CheckStatusRequest): Response<CheckStatusResponse>

    @POST("api/device/information")
    suspend fun updateDeviceInformation(@Body request: UpdateDeviceInformationRequest): Response<UpdateDeviceInformationResponse>

    @GET("api/push/check")
    suspend fun checkPush(): Response<CheckPushResponse>

    @GET("api/my/account")
    suspend fun myAccount(): Response<MyAccountResponse>

    @POST("api/auth/logout")
    suspend fun logout(): Response<LogoutResponse>

    @GET("api/notifications/settings")
    suspend fun getNotificationsSettingList(): Response<NotificationsSettingResponse>

    /** status is "on" or "off". */
    @PUT("api/notifications/settings/{type}/{status}")
    suspend fun setNotificationSetting(@Path("type") type: String, @Path("status") status: String): Response<NotificationsSettingResponse>
}
