/*
 * Turns nullable remote response models into domain models, replacing each missing field with an
 * empty or default value. When the whole response is null, five mappers throw
 * NullPointerException: app configurations, shipping countries, check status, account and
 * notification settings. The others return a default domain object instead. DataMappers exposes
 * two of the extensions as plain functions. The ShippingCountry construction is written out twice
 * with the same argument order, so a change to that constructor has to be made in both places.
 */
package data

import com.syralor.global.data.remote.model.AppConfigurationsData
import com.syralor.global.data.remote.model.DeliveryCountryData
import com.syralor.global.data.remote.model.MaintenanceServiceResponse
import com.syralor.global.data.remote.model.member.CheckPushResponse
import com.syralor.global.data.remote.model.member.CheckStatusData
import com.syralor.global.data.remote.model.member.LogoutResponse
import com.syralor.global.data.remote.model.member.MyAccountData
import com.syralor.global.data.remote.model.member.NotificationsSettingData
import com.syralor.global.data.remote.model.member.UpdateDeviceInformationResponse
import com.syralor.global.domain.common.formatTo
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.common.toDate
import com.syralor.global.domain.model.CheckPush
import com.syralor.global.domain.model.IsSuccess
import com.syralor.global.domain.model.MaintenanceService
import com.syralor.global.domain.model.UpdateDeviceInformation
import com.syralor.global.domain.model.home.my.BrazeCustomAttribute
import com.syralor.global.domain.model.home.my.BrazeCustomEvent
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.home.my.MyCountry
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.domain.model.home.my.MyProfileLogin
import com.syralor.global.domain.model.home.my.NotificationBrazeLog
import com.syralor.global.domain.model.home.my.NotificationReceive
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations
import com.syralor.global.domain.model.splash.CheckStatus

/** The mappers below as called from GlobalRepositoryImpl. */
object DataMappers {
    /**
     * Delegates to the extension below, so it throws when either data or its list is null.
     */
    fun toShippingCountries(data: DeliveryCountryData?) = data.toShippingCountries()

    /**
     * Delegates to the extension, which throws only when data itself is null.
     */
    fun toAppConfigurations(data: AppConfigurationsData?) = data.toAppConfigurations()
}

/**
 * Only a null response throws; a null deliveryCountryList becomes an empty list. The sixth
 * ShippingCountry argument is a currency label. For example, currencyCode "USD" with
 * currencySymbol "$" gives "USD($)", and a null symbol gives "USD()".
 */
fun AppConfigurationsData?.toAppConfigurations() =
    this?.let {
        AppConfigurations(
            outLinkUrls = it.outLinkUrls.orDefault(listOf()),
            forceUpdate = it.forceUpdate.isTrue(),
            isVerify = it.isVerify.isTrue(),
            launcherImg = it.launcherImg.orEmpty(),
            currentVersion = it.currentVersion.orEmpty(),
            shippingCountryList = it.deliveryCountryList?.map { country ->
                ShippingCountry(
                    country.code.orEmpty(),
                    country.name.orEmpty(),
                    country.imageUrl.orEmpty(),
                    country.languageCode.orEmpty(),
                    country.currencyCode.orEmpty(),
                    country.currencyCode.orEmpty() + "(" + country.currencySymbol.orEmpty() + ")",
                    country.landingUrl.orEmpty(),
                )
            } ?: listOf(),
        )
    } ?: throw NullPointerException("response data is null")

/**
 * Throws for a null response or a null list, but an empty list maps to an empty result. The list
 * is copied with toList() before mapping, so the result does not share the response's collection.
 */
fun DeliveryCountryData?.toShippingCountries() =
    this?.list?.toList()?.map { country ->
        ShippingCountry(
            country.code.orEmpty(),
            country.name.orEmpty(),
            country.imageUrl.orEmpty(),
            country.languageCode.orEmpty(),
            country.currencyCode.orEmpty(),
            country.currencyCode.orEmpty() + "(" + country.currencySymbol.orEmpty() + ")",
            country.landingUrl.orEmpty(),
        )
    } ?: throw NullPointerException("response data is null")

/**
 * A non-null response always yields a CheckStatus, with a null code or message turned into an
 * empty string.
 */
fun CheckStatusData?.toCheckStatus() =
    this?.let {
        CheckStatus(code = it.code.orEmpty(), message = it.message.orEmpty())
    } ?: throw NullPointerException("response data is null")

/**
 * A null response yields MaintenanceService() with its constructor defaults instead of throwing.
 * Each time goes through toDate and then formatTo. A null at any step of that safe-call chain ends
 * as an empty string through orEmpty.
 */
fun MaintenanceServiceResponse?.toMaintenanceService(): MaintenanceService =
    if (this == null) {
        MaintenanceService()
    } else {
        MaintenanceService(
            state = this.state.orEmpty(),
            startTime = this.startTime?.toDate()?.formatTo().orEmpty(),
            endTime = this.endTime?.toDate()?.formatTo().orEmpty(),
        )
    }

/**
 * profileArea is read without a safe call, so the model types it as non-null. A missing logout
 * becomes MyLink(), and a missing menuArea becomes an empty list. In each link, country stays null
 * when countryInfo is absent, and description is passed through unchanged, null included.
 */
fun MyAccountData?.toMyAccount() =
    this?.let {
        MyAccount(
            logout = it.profileArea.logout?.let { logout ->
                MyLink(name = logout.name.orEmpty(), linkUrl = logout.linkUrl.orEmpty())
            } ?: MyLink(),
            login = MyProfileLogin(userName = it.profileArea.login?.userName.orEmpty()),
            linkList = it.menuArea?.map { link ->
                MyLink(
                    name = link.name.orEmpty(),
                    linkUrl = link.linkUrl.orEmpty(),
                    country = link.countryInfo?.let { countryInfo ->
                        MyCountry(countryInfo.displayName.orEmpty(), countryInfo.imageUrl.orEmpty())
                    },
                    description = link.description,
                )
            } ?: listOf(),
        )
    } ?: throw NullPointerException("response data is null")

/**
 * A null response, null data and a missing receivePush are all handled by falling back to false.
 */
fun CheckPushResponse?.toCheckPush() =
    this?.data?.let {
        CheckPush(it.receivePush.orDefault(false))
    } ?: CheckPush(false)

/**
 * A null response or null data falls back to IsSuccess() with its defaults; only the result inside
 * data goes through orDefault(false).
 */
fun LogoutResponse?.toIsSuccess() =
    this?.data?.let {
        IsSuccess(it.result.orDefault(false))
    } ?: IsSuccess()

/**
 * The brazeLog, customAttribute and customEvent objects are always built, with empty strings or an
 * empty map standing in for missing parts. The has-flags are therefore the only record of whether
 * those blocks were present in the response, since their filled values cannot show it.
 */
fun NotificationsSettingData?.toNotificationSetting() =
    this?.let {
        NotificationSetting(
            description = it.description.orEmpty(),
            notificationReceiveList = it.receiveList?.map { receive ->
                NotificationReceive(
                    channel = receive.channel.orEmpty(),
                    title = receive.title.orEmpty(),
                    description = receive.description.orEmpty(),
                    isReceive = receive.isReceive.isTrue(),
                )
            } ?: listOf(),
            brazeLog = NotificationBrazeLog(
                customAttribute = BrazeCustomAttribute(
                    name = it.brazeLog?.customAttribute?.name.orEmpty(),
                    property = it.brazeLog?.customAttribute?.property.orEmpty(),
                ),
                customEvent = BrazeCustomEvent(
                    name = it.brazeLog?.customEvent?.name.orEmpty(),
                    property = it.brazeLog?.customEvent?.property ?: mapOf(),
                ),
                updatePushSubscriptionStatus = it.brazeLog?.updatePushSubscriptionStatus.isTrue(),
                hasCustomAttribute = it.brazeLog?.customAttribute != null,
                hasCustomEvent = it.brazeLog?.customEvent != null,
            ),
            hasBrazeLog = it.brazeLog != null
        )
    } ?: throw NullPointerException("response data is null")

/**
 * As with logout, a null response or null data yields UpdateDeviceInformation() with its defaults
 * rather than throwing.
 */
fun UpdateDeviceInformationResponse?.toUpdateDeviceInformation() =
    this?.data?.let {
        UpdateDeviceInformation(it.result.orDefault(false))
    } ?: UpdateDeviceInformation()
