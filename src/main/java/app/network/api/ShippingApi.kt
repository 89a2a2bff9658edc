package app.network.api

import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations

/**
 * The global repository: app configuration, shipping countries and the cart count.
 */
interface ShippingApi {
    suspend fun fetchAppConfigurations(version: String, platform: String, deviceType: String): AppConfigurations
    suspend fun getShippingCountries(): List<ShippingCountry>
    suspend fun getCountryCount(): Int
}
