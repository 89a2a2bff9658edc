package app.network.api;

import com.syralor.global.domain.model.home.my.ShippingCountry;
import com.syralor.global.domain.model.splash.AppConfigurations;

/**
 * Kotlin suspend functions seen from Java: the result goes to the trailing Continuation, and the
 * returned Object is the result or a suspension marker.
 */
public interface ShippingApi {
    suspend fun fetchAppConfigurations(version: String, platform: String, deviceType: String): AppConfigurations =
        loadAppConfigurations(deviceType, platform, version)
    suspend fun getShippingCountries(): List<ShippingCountry> = getShippingCountryList()
    suspend fun fetchCartCount(): Int = getCartCount()

    // The implementation's names: the query keys are createKey, deviceKind and appVersion.
    suspend fun loadAppConfigurations(createKey: String, deviceKind: String, appVersion: String): AppConfigurations
    suspend fun getShippingCountryList(): List<ShippingCountry>
    suspend fun getCartCount(): Int
}
