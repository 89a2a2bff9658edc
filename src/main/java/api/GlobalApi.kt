package api

import com.syralor.global.data.remote.model.AppConfigurationsResponse
import com.syralor.global.data.remote.model.CartCountResponse
import com.syralor.global.data.remote.model.DeliveryCountryResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** Store (global) API. */
interface GlobalApi {
    @GET("api/app/configurations")
    suspend fun loadAppConfigurations(@QueryMap queryMap: Map<String, String>): Response<AppConfigurationsResponse>

    @GET("api/cart/count")
    suspend fun getCartCount(): Response<CartCountResponse>

    @GET("api/delivery-countries")
    suspend fun getDeliveryCountryList(): Response<DeliveryCountryResponse>
}
