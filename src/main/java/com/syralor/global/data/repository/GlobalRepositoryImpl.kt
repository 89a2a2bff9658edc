package com.syralor.global.data.repository

import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations
import datasource.GlobalDataSource
import repository.GlobalRepository
import data.toAppConfigurations
import data.toShippingCountries

/**
 * Implements ShippingApi (as GlobalRepository) by delegating each call to GlobalDataSource and mapping the response
 * data.
 */
class GlobalRepositoryImpl(
    private val globalDataSource: GlobalDataSource
) : GlobalRepository {

    override suspend fun getCountryCount(): Int {
        val response = globalDataSource.getCartCount()
        // A missing data object or count reports zero, so callers never receive null.
        return response.data?.count ?: 0
    }

    override suspend fun getShippingCountries(): List<ShippingCountry> {
        val response = globalDataSource.getDeliveryCountryList()
        return response.data.toShippingCountries()
    }

    override suspend fun fetchAppConfigurations(
        version: String,
        platform: String,
        deviceType: String
    ): AppConfigurations {
        val response = globalDataSource.loadAppConfigurations(createKey = deviceType, deviceKind = platform, appVersion = version)
        return response.data.toAppConfigurations()
    }
}
