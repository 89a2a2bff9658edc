package app.network.api;

import com.syralor.global.domain.model.AutoLogin;
import com.syralor.global.domain.model.home.my.HostAuth;
import com.syralor.global.domain.model.home.my.SettingHost;
import com.syralor.global.domain.model.home.my.ShippingCountry;
import kotlinx.coroutines.flow.Flow

/**
 * Paired save/get methods following the suspend convention. Save methods complete with Unit, so
 * only their completion carries meaning. Getters deliver the stored value through the
 * Continuation.
 */
public interface HostApi {

    suspend fun saveSettingHost(host: SettingHost)

    suspend fun getSettingHost(): SettingHost

    suspend fun saveShippingCountry(country: ShippingCountry)

    suspend fun getShippingCountry(): ShippingCountry?

    suspend fun appendGnbBadge(type: String)

    suspend fun getFcmToken(): String

    /**
     * Unlike the other methods, this takes no Continuation and returns its value directly.
     */
    fun gnbBadgeFlow(): Flow<String>

    suspend fun saveSplashImageUrl(imageUrl: String)

    suspend fun getUuid(): String

    /**
     * The boxed Boolean is passed through to storage as given.
     */
    suspend fun saveAdvertiseAgreement(isAgree: Boolean?)

    suspend fun getAdvertiseAgreement(): Boolean?

    suspend fun saveAutoLogin(login: AutoLogin?)

    suspend fun getAutoLogin(): AutoLogin?

    suspend fun saveHostAuth(auth: HostAuth)

    suspend fun getHostAuth(): HostAuth

    suspend fun getForceUpdate(): Boolean

    suspend fun removeGnbBadge(type: String)

    suspend fun getSplashImageUrl(): String

    suspend fun saveFcmToken(fcmToken: String)

    suspend fun getGaClientId(): String

    suspend fun saveGaClientId(gaClientId: String)

    suspend fun clearGnbBadge()
}
