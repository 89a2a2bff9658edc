/*
 * Immutable UI state for the shipping-country screen; only isLoading and error must be passed,
 * while the current country defaults to ShippingCountry() and the list to empty.
 */
package com.syralor.global.ui.home.my.country

import com.syralor.global.base.UiState
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.model.home.my.ShippingCountry

data class ShippingCountryState(
    val isLoading: Boolean,

    val error: Error,

    val currentShippingCountry : ShippingCountry = ShippingCountry(),

    val countryList : List<ShippingCountry> = emptyList()
) : UiState
