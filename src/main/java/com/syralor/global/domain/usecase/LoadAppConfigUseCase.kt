/*
 * Loads the app configuration for this app version and device type, stores it in
 * AppConfigurationManager, and maps it to an AppConfigState. For Contents, it saves a non-empty
 * launcher image URL and seeds the shipping country from the device country when none is stored
 * yet. It also records whether an advertise agreement exists. Failure is returned unchanged.
 */
package com.syralor.global.domain.usecase

import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigState
import app.network.api.HostApi
import app.network.api.SettingsApi
import app.network.api.ShippingApi

class LoadAppConfigUseCase(
    private val globalRepository: ShippingApi,
    private val settingsApi: SettingsApi,
    private val preferencesStorage: HostApi,
) : ResultUseCase<Unit, AppConfigState>() {
    override suspend fun execute(input: Unit): AppConfigState {
        val appConfiguration = globalRepository.fetchAppConfigurations(
            version = settingsApi.getAppVersion(),
            platform = "android",
            deviceType = settingsApi.getDeviceType(),
        )
        // This runs before the state is built, so the configuration is stored even when the result
        // is Failure.
        AppConfigurationManager.setAppConfigurations(appConfiguration)

        return AppConfigState.from(
            appConfigurations = appConfiguration,
        ).let {
            when (it) {
                is AppConfigState.Contents -> {
                    saveLauncherImage(appConfiguration.launcherImg)
                    with(updateShippingCountry(it, appConfiguration.shippingCountryList)) {
                        // Applied after the country update, so the languageCode and codeForCookie
                        // set there are kept.
                        copy(
                            hasAdvertiseAgreement = preferencesStorage.getAdvertiseAgreement() != null,
                        )
                    }
                }

                is AppConfigState.Failure -> it
            }
        }
    }

    private suspend fun saveLauncherImage(launcherImg: String) {
        if (launcherImg.isEmpty()) return

        preferencesStorage.saveSplashImageUrl(launcherImg)
    }

    /**
     * preferencesStorage.getShippingCountry() 를 초기화한다.
     *
     * 처음 설치 후 앱 시작한 경우엔 preferencesStorage 에 값이없다.
     * 따라서 기기 국가 설정 값을 기반으로 countryList 와 매핑하여 국가 정보를 얻어낸다.
     */
    private suspend fun updateShippingCountry(
        element: AppConfigState.Contents,
        list: List<ShippingCountry>,
    ): AppConfigState.Contents {
        return if (preferencesStorage.getShippingCountry() != null) {
            element
        } else {
            // Matching is by exact code. For example, device country "KR" picks the entry with
            // code "KR". An empty list or no match leads to hasShippingCountry = false.
            val country = list.firstOrNull { it.code == settingsApi.getCountry() }
            if (country != null) {
                // UrlManager and storage are updated together, so a later load finds a stored
                // country and skips this branch.
                UrlManager.setCountryCode(country.code)
                preferencesStorage.saveShippingCountry(country)
                element.copy(languageCode = country.languageCode, codeForCookie = country.code)
            } else {
                element.copy(hasShippingCountry = false)
            }
        }
    }
}
