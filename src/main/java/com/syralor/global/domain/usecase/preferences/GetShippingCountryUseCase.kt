/*
 * Fetches the saved ShippingCountry from HostApi, giving null when the API has none stored.
 */
package com.syralor.global.domain.usecase.preferences

import com.syralor.global.domain.model.home.my.ShippingCountry
import app.network.api.HostApi

class GetShippingCountryUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(): ShippingCountry? {
        return preferencesStorage.getShippingCountry()
    }
}
