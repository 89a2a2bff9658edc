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

    suspend fun saveHostName(name: String)

    suspend fun getHostName(): String

    /**
     * Unlike the other methods, this takes no Continuation and returns its value directly.
     */
    fun hostNameFlow(): Flow<String>

    suspend fun saveHostToken(hostToken: String)

    suspend fun getHostToken(): String

    /**
     * The boxed Boolean is passed through to storage as given.
     */
    suspend fun saveAutoLoginEnabled(isEnabled: Boolean?)

    suspend fun isAutoLoginEnabled(): Boolean?

    suspend fun saveAutoLogin(login: AutoLogin?)

    suspend fun getAutoLogin(): AutoLogin?

    suspend fun saveHostAuth(auth: HostAuth)

    suspend fun getHostAuth(): HostAuth

    suspend fun isHostAuthEnabled(): Boolean

    suspend fun saveDeviceToken(deviceToken: String)

    suspend fun getDeviceToken(): String

    suspend fun saveAccessToken(accessToken: String)

    suspend fun getAccessToken(): String

    suspend fun saveRefreshToken(refreshToken: String)

    suspend fun clearSession()
}
