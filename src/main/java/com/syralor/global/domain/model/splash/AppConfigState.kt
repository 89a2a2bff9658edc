/*
 * Models the result of reading the splash configuration: either usable Contents or a Failure
 * carrying a SplashError. The companion from turns AppConfigurations into one of these states. It
 * builds Contents only after both the verification check and the force-update check pass.
 */
package com.syralor.global.domain.model.splash

import com.syralor.global.domain.common.SplashError
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.home.my.ShippingCountry

sealed interface AppConfigState {
    /**
     * from sets only selectedCountry, countryList and hasLauncherImage; the other four fields keep
     * their defaults unless a caller sets them through copy.
     */
    data class Contents(
        val selectedCountry: ShippingCountry,
        val countryList: List<ShippingCountry>,
        val hasLauncherImage: Boolean,
        val languageCode: String = "",
        val hasShippingCountry: Boolean = true,
        val hasAdvertiseAgreement: Boolean = false,
        val codeForCookie: String = ""
    ) : AppConfigState

    data class Failure(val error: SplashError) : AppConfigState

    companion object {
        /**
         * Checks run in order, so an unverified config fails as Unverified even when forceUpdate
         * is set. Otherwise an empty shippingCountryList selects an empty ShippingCountry.
         */
        fun from(appConfigurations: AppConfigurations): AppConfigState =
            when {
                appConfigurations.isVerify.isFalse() -> Failure(SplashError.Unverified)
                // The version string is passed into the error, so the failure state still carries
                // it.
                appConfigurations.forceUpdate -> Failure(SplashError.ForceUpdate(appConfigurations.currentVersion))
                else -> Contents(
                    selectedCountry = appConfigurations.shippingCountryList.firstOrNull() ?: ShippingCountry(),
                    countryList = appConfigurations.shippingCountryList,
                    hasLauncherImage = appConfigurations.launcherImg.isNotEmpty()
                )
            }
    }
}
