/*
 * Reads the current notification setting through UserApi with no input and returns the
 * NotificationSetting unchanged; changes go through SetNotificationsSettingUseCase instead.
 */
package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.home.my.NotificationSetting
import app.network.api.UserApi

/**
 * 알림 설정
 * @param memberRepository UserApi
 */
class NotificationSettingUseCase(private val memberRepository: UserApi) : ResultUseCase<Unit, NotificationSetting>() {
    override suspend fun execute(params: Unit): NotificationSetting {
        return memberRepository.getNotificationSetting()
    }
}
