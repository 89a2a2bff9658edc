/*
 * Holds the splash screen's immutable UI state: an error and the current SplashPage are required,
 * while language, selected shipping country, country list and the country-selection flag start
 * empty, default or enabled.
 */
package com.syralor.global.ui.splash

import com.syralor.global.base.UiState
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.model.home.my.ShippingCountry

data class SplashState(
    val error: Error,
    val uiScreen: SplashPage,
    val languageCode: String = "",
    val selectedCountry: ShippingCountry = ShippingCountry(),
    val countryList: List<ShippingCountry> = emptyList(),
    val countrySelectionEnabled: Boolean = true
) : UiState {
    /**
     * Prints every constructor property but labels the object "State" rather than "SplashState".
     */
    override fun toString(): String =
        "State(error=$error, uiScreen=$uiScreen, languageCode=$languageCode, selectedCountry=$selectedCountry" +
            ", countryList=$countryList, countrySelectionEnabled=$countrySelectionEnabled)"
}
