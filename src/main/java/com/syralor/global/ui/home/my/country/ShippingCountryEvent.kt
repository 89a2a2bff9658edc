/*
 * Events the screen sends to the view model: reload the country data, or switch to a chosen
 * country.
 */
package com.syralor.global.ui.home.my.country

import com.syralor.global.base.UiEvent
import com.syralor.global.domain.model.home.my.ShippingCountry

sealed class ShippingCountryEvent : UiEvent {
    object LoadData : ShippingCountryEvent()
    data class ChangeCountry(val country: ShippingCountry) : ShippingCountryEvent()
}
