package app.network.api;

import com.syralor.global.domain.model.CheckPush;
import com.syralor.global.domain.model.IsSuccess;
import com.syralor.global.domain.model.UpdateDeviceInformation;
import com.syralor.global.domain.model.UpdateDeviceInformationRequest;
import com.syralor.global.domain.model.home.my.MyAccount;
import com.syralor.global.domain.model.home.my.NotificationSetting;
import com.syralor.global.domain.model.splash.CheckStatus;
import com.syralor.global.domain.model.splash.CheckStatusRequest;

/**
 * Each method is a suspend function. The Continuation receives the typed result, and the returned
 * Object is either that result or the suspension marker.
 */
public interface UserApi {
    suspend fun getMyAccount(): MyAccount = myAccount()

    suspend fun checkStatus(request: CheckStatusRequest): CheckStatus

    suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformation

    suspend fun checkPush(): CheckPush

    /** The logout call. */
    suspend fun requestLogout(): IsSuccess = logout()

    suspend fun getNotificationSetting(): NotificationSetting = getNotificationsSettingList()

    /**
     * Takes the push type and flag as given and delivers the resulting NotificationSetting.
     */
    suspend fun updateNotificationSetting(type: String, setting: Boolean): NotificationSetting = setNotificationsSetting(type, setting)

    // The implementation's names
    suspend fun myAccount(): MyAccount
    suspend fun logout(): IsSuccess
    suspend fun getNotificationsSettingList(): NotificationSetting
    suspend fun setNotificationsSetting(key: String, isEnabled: Boolean): NotificationSetting
}
