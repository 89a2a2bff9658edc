/*
 * One-off effects after a country change: a toast carrying a language code, then navigation home.
 */
package com.syralor.global.ui.home.my.country

import com.syralor.global.base.UiEffect

sealed class ShippingCountryEffect : UiEffect {
    data class CountryChangedToast(val languageCode: String) : ShippingCountryEffect()
    object MoveToHome : ShippingCountryEffect()
}
