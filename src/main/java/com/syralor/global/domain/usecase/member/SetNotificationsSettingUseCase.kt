/*
 * Updates one notification channel through UserApi and, when receiving is turned on, also sends
 * the app key and FCM token stored behind HostApi as device information. The first call's setting
 * is returned in both cases.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.member.SetNotificationsSettingUseCaseParams
import app.network.api.HostApi
import app.network.api.UserApi

/**
 * 알림 설정 설정
 * @param memberRepository UserApi
 * @param preferencesStorage HostApi
 */
class SetNotificationsSettingUseCase(private val memberRepository: UserApi, private val preferencesStorage: HostApi) : ResultUseCase<SetNotificationsSettingUseCaseParams, NotificationSetting>() {
    override suspend fun execute(params: SetNotificationsSettingUseCaseParams): NotificationSetting {
        // Runs before the device update, so a failure here skips that update; the device call's
        // own response is discarded.
        val notificationSetting = memberRepository.updateNotificationSetting(
            type = params.channel,
            setting = params.isReceive
        )

        // OFF 처리
        if (params.isReceive.isFalse()) return notificationSetting

        // 디바이스 정보 업데이트
        memberRepository.updateDeviceInformation(
            UpdateDeviceInformationRequest(
                appKey = preferencesStorage.getUuid(),
                fcmKey = preferencesStorage.getFcmToken(),
            )
        )
        return notificationSetting
    }
}
