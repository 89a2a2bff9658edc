/*
 * Implements MemberRepository by fetching member data from MemberDataSource and turning each
 * response into a domain model with the shared mapping extensions. For the account call and both
 * notification calls, a flag checked on every call can replace the remote request with a bundled
 * JSON asset read through settingsApi and decoded with kotlinx.serialization. Both sources produce
 * the same response type, so the same mapping runs either way. No state is kept between calls.
 */
package com.syralor.global.data.repository

import app.network.api.SettingsApi
import app.network.api.UserApi
import repository.MemberRepository
import datasource.MemberDataSource
import com.syralor.global.data.remote.model.member.MyAccountResponse
import com.syralor.global.data.remote.model.member.NotificationsSettingResponse
import com.syralor.global.domain.model.CheckPush
import com.syralor.global.domain.model.IsSuccess
import com.syralor.global.domain.model.UpdateDeviceInformation
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.splash.CheckStatus
import com.syralor.global.domain.model.splash.CheckStatusRequest
import kotlinx.serialization.json.Json
import util.isMyAccountMocked
import util.isNotificationMocked
import data.toCheckPush
import data.toCheckStatus
import data.toIsSuccess
import data.toMyAccount
import data.toNotificationSetting
import data.toUpdateDeviceInformation

/**
 * Implements UserApi by choosing, on each call, between the member data source and bundled JSON
 * read through settingsApi, then mapping the response to a domain model.
 */
class MemberRepositoryImplementation(
    private val memberDataSource: MemberDataSource,
    private val settingsApi: SettingsApi
) : MemberRepository {
    /**
     * The source is picked each time from isMyAccountMocked, so flipping the flag takes effect on
     * the next call without rebuilding the repository.
     */
    override suspend fun myAccount(): MyAccount {
        val response =
            if (isMyAccountMocked()) {
                val json = settingsApi.readAsset("my_logout.json")

                // Decoding uses the default Json configuration, so an asset with keys unknown to
                // MyAccountResponse fails here with a serialization exception.
                Json.decodeFromString(MyAccountResponse.serializer(), json)
            } else {
                memberDataSource.getMyAccount()
            }

        // A null mapping result is turned into a NullPointerException, so callers get a non-null
        // MyAccount or an exception, never null.
        return response.data.toMyAccount() ?: throw NullPointerException("response data is null")
    }

    /**
     * Unlike myAccount, logout has no mocked branch and always reaches the data source.
     */
    override suspend fun logout(): IsSuccess {
        val response =
            memberDataSource.logout()

        return response.toIsSuccess()
    }

    override suspend fun updateDeviceInformation(request: UpdateDeviceInformationRequest): UpdateDeviceInformation {
        val response =
            memberDataSource.updateDeviceInformation(request)

        return response.toUpdateDeviceInformation()
    }

    override suspend fun checkPush(): CheckPush {
        val response = memberDataSource.checkPush()

        return response.toCheckPush()
    }

    override suspend fun getNotificationsSettingList(): NotificationSetting {
        val response =
            if (isNotificationMocked()) {
                val json = settingsApi.readAsset("notifications.json")

                Json.decodeFromString(NotificationsSettingResponse.serializer(), json)
            } else {
                memberDataSource.getNotificationSetting()
            }

        return response.data.toNotificationSetting()
            ?: throw NullPointerException("response data is null")
    }

    /**
     * In mocked mode key and isEnabled are not used, and the same fixed asset is decoded whatever
     * setting was requested.
     */
    override suspend fun setNotificationsSetting(
        key: String,
        isEnabled: Boolean
    ): NotificationSetting {
        val response =
            if (isNotificationMocked()) {
                val json = settingsApi.readAsset("notifications_receive.json")

                Json
                    .decodeFromString(NotificationsSettingResponse.serializer(), json)
            } else {
                memberDataSource.updateNotificationSetting(key, isEnabled)
            }

        return response.data.toNotificationSetting()
            ?: throw NullPointerException("response data is null")
    }

    /**
     * Here no null check follows the mapping, so the result for missing data depends entirely on
     * toCheckStatus.
     */
    override suspend fun checkStatus(request: CheckStatusRequest): CheckStatus {
        val response = memberDataSource.checkStatus(request)

        return response.data.toCheckStatus()
    }
}
