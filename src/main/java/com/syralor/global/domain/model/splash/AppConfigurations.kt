/*
 * Holds the splash configuration values that AppConfigState.from maps into a state; every field
 * has a default.
 */
package com.syralor.global.domain.model.splash

import com.syralor.global.domain.model.home.my.ShippingCountry

data class AppConfigurations(
    val outLinkUrls: List<String> = emptyList(),
    val forceUpdate: Boolean = false,
    val isVerify: Boolean = true,
    val launcherImg: String = "",
    val currentVersion: String = "",
    val shippingCountryList: List<ShippingCountry> = emptyList(),
)
