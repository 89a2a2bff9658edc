/*
 * Declares the suspend contracts for three remote services: global lookups (cart count, delivery
 * countries, app configuration), member account operations, and maintenance status. In the first
 * two interfaces, the abstract methods carry the implementation's names. Default methods under the
 * repositories' names only forward to them, so an implementation supplies the abstract set and
 * either name gives the same result. Every method returns a raw response model rather than a
 * domain model. The maintenance interface has no forwarding aliases, so callers use its names as
 * they stand.
 */
package remote

import com.syralor.global.data.remote.model.AppConfigurationsResponse
import com.syralor.global.data.remote.model.CartCountResponse
import com.syralor.global.data.remote.model.DeliveryCountryResponse
import com.syralor.global.data.remote.model.MaintenanceServiceResponse
import com.syralor.global.data.remote.model.member.CheckPushResponse
import com.syralor.global.data.remote.model.member.CheckStatusResponse
import com.syralor.global.data.remote.model.member.LogoutResponse
import com.syralor.global.data.remote.model.member.MyAccountResponse
import com.syralor.global.data.remote.model.member.NotificationsSettingResponse
import com.syralor.global.data.remote.model.member.UpdateDeviceInformationResponse
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.splash.CheckStatusRequest

/** Each interface declares the implementation's names; the repositories' names delegate to them. */
interface GlobalDataSource {
    suspend fun getCartCount(): CartCountResponse
    suspend fun getDeliveryCountryList(): DeliveryCountryResponse
    /**
     * The three strings are passed on in this order; since all are String, swapping them still
     * compiles.
     */
    suspend fun loadAppConfigurations(createKey: String, deviceKind: String, appVersion: String): AppConfigurationsResponse

    /**
     * Same call as getDeliveryCountryList; overriding this default instead of the abstract method
     * would make the two names return different things.
     */
    suspend fun getShippingCountries(): DeliveryCountryResponse = getDeliveryCountryList()
    suspend fun fetchAppConfigurations(createKey: String, deviceKind: String, appVersion: String): AppConfigurationsResponse =
        loadAppConfigurations(createKey, deviceKind, appVersion)
}

interface MemberDataSource {
    suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformationResponse
    suspend fun checkPush(): CheckPushResponse
    suspend fun myAccount(): MyAccountResponse
    suspend fun checkStatus(request: CheckStatusRequest): CheckStatusResponse
    suspend fun logout(): LogoutResponse
    suspend fun getNotificationsSettingList(): NotificationsSettingResponse
    suspend fun setNotificationSetting(type: String, enabled: Boolean): NotificationsSettingResponse

    suspend fun getMyAccount(): MyAccountResponse = myAccount()
    suspend fun getNotificationSetting(): NotificationsSettingResponse = getNotificationsSettingList()
    suspend fun updateNotificationSetting(type: String, enabled: Boolean): NotificationsSettingResponse = setNotificationSetting(type, enabled)
}

interface MetaDataSource {
    suspend fun maintenceServiceTest(): MaintenanceServiceResponse
    suspend fun maintenceService(): MaintenanceServiceResponse
}
