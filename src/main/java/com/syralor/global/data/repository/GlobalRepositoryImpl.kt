/*
 * Repository that fetches each value from GlobalDataSource and turns the response payload into a
 * domain result, handing conversion to DataMappers.
 */
package com.syralor.global.data.repository

import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations
import datasource.GlobalDataSource
import app.network.api.ShippingApi
import data.DataMappers
import repository.GlobalRepository

class GlobalRepositoryImpl(
    private val globalDataSource: GlobalDataSource
) : GlobalRepository {

    override suspend fun getCartCount(): Int {
        val response = globalDataSource.getCartCount()
        // A missing payload or count gives 0 instead of an error.
        return response.data?.count ?: 0
    }

    override suspend fun getShippingCountryList(): List<ShippingCountry> {
        val response = globalDataSource.getShippingCountries()
        // Mapping the payload, including any empty case, is left to DataMappers.
        return DataMappers.toShippingCountries(response.data)
    }

    override suspend fun loadAppConfigurations(
        createKey: String,
        deviceKind: String,
        appVersion: String
    ): AppConfigurations {
        // The three arguments are forwarded unchanged and in the same order.
        val response = globalDataSource.fetchAppConfigurations(createKey, deviceKind, appVersion)
        return DataMappers.toAppConfigurations(response.data)
    }
}
