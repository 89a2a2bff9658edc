/*
 * Fetches the shipping country list straight from ShippingApi with no filtering. The class is
 * open, so a subclass may override execute.
 */
package com.syralor.global.domain.usecase

import com.syralor.global.domain.common.ResultUseCase
import com.syralor.global.domain.model.home.my.ShippingCountry
import app.network.api.ShippingApi

open class GetShippingCountriesUseCase(
    private val globalRepository: ShippingApi,
) : ResultUseCase<Unit, List<ShippingCountry>>() {
    override suspend fun execute(input: Unit): List<ShippingCountry> {
        return globalRepository.getShippingCountries()
    }
}
