package com.syralor.global.domain.usecase.member

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.common.getYn
import com.syralor.global.domain.model.UpdateDeviceInformation
import com.syralor.global.domain.model.UpdateDeviceInformationRequest
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import app.network.api.HostApi
import app.network.api.UserApi

/**
 * 장치 정보 업데이트
 * @param memberRepository UserApi
 * @param preferencesStorage HostApi
 */
class UpdateDeviceInformationUseCase(private val memberRepository: UserApi, private val preferencesStorage: HostApi) : ResultUseCase<UpdateDeviceInformationUseCaseParams, UpdateDeviceInformation>() {
    override suspend fun execute(params: UpdateDeviceInformationUseCaseParams): UpdateDeviceInformation {
        // A null fcmKey is sent as an empty string, not omitted. A null isReceivePush stays
        // null, otherwise getYn converts it. The app key comes from HostApi, not params.
        return memberRepository.updateDeviceInformation(
            UpdateDeviceInformationRequest(
                appKey = preferencesStorage.getUuid(),
                fcmKey = params.fcmKey.orEmpty(),
                receivePushYn = params.isReceivePush?.getYn(),
                countryCode = params.countryCode
            )
        )
    }
}
