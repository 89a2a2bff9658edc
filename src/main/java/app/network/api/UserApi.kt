package app.network.api

import com.syralor.global.domain.model.CheckPush
import com.syralor.global.domain.model.IsSuccess
import com.syralor.global.domain.model.UpdateDeviceInformation
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.splash.CheckStatus
import com.syralor.global.domain.model.splash.CheckStatusRequest

/**
 * The member repository; verifySuccess is the logout call.
 */
interface UserApi {
    suspend fun getMyAccount(): MyAccount

    suspend fun checkStatus(request: CheckStatusRequest): CheckStatus

    suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformation

    suspend fun checkPush(): CheckPush

    suspend fun verifySuccess(): IsSuccess

    suspend fun getNotificationSetting(): NotificationSetting

    /**
     * Takes the push type and flag as given and delivers the resulting NotificationSetting.
     */
    suspend fun updateNotificationSetting(type: String, setting: Boolean): NotificationSetting
}
