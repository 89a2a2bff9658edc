package app.network.api;

import com.syralor.global.domain.model.AutoLogin;
import com.syralor.global.domain.model.home.my.HostAuth;
import com.syralor.global.domain.model.home.my.SettingHost;
import com.syralor.global.domain.model.home.my.ShippingCountry;

import app.runtime.Unit;

import kotlin.coroutines.Continuation;

/**
 * Paired save/get methods following the suspend convention. Save methods complete with Unit, so
 * only their completion carries meaning. Getters deliver the stored value through the
 * Continuation.
 */
public interface HostApi {

    public Object saveSettingHost(SettingHost settingHost, Continuation<? super Unit> continuation);

    public Object getSettingHost(Continuation<? super SettingHost> continuation);

    public Object saveShippingCountry(ShippingCountry shippingCountry, Continuation<? super Unit> continuation);

    public Object getShippingCountry(Continuation<? super ShippingCountry> continuation);

    public Object saveHostName(String name, Continuation<? super Unit> continuation);

    public Object getHostName(Continuation<? super String> continuation);

    /**
     * Unlike the other methods, this takes no Continuation and returns its value directly.
     */
    public kotlinx.coroutines.flow.d_2<String> hostNameFlow();

    public Object saveHostToken(String token, Continuation<? super Unit> continuation);

    public Object getHostToken(Continuation<? super String> continuation);

    /**
     * The boxed Boolean is passed through to storage as given.
     */
    public Object saveAutoLoginEnabled(Boolean enabled, Continuation<? super Unit> continuation);

    public Object isAutoLoginEnabled(Continuation<? super Boolean> continuation);

    public Object saveAutoLogin(AutoLogin autoLogin, Continuation<? super Unit> continuation);

    public Object getAutoLogin(Continuation<? super AutoLogin> continuation);

    public Object saveHostAuth(HostAuth hostAuth, Continuation<? super Unit> continuation);

    public Object getHostAuth(Continuation<? super HostAuth> continuation);

    public Object isHostAuthEnabled(Continuation<? super Boolean> continuation);

    public Object saveDeviceToken(String token, Continuation<? super Unit> continuation);

    public Object getDeviceToken(Continuation<? super String> continuation);

    public Object saveAccessToken(String accessToken, Continuation<? super Unit> continuation);

    public Object getAccessToken(Continuation<? super String> continuation);

    public Object saveRefreshToken(String refreshToken, Continuation<? super Unit> continuation);

    public Object clearSession(Continuation<? super Unit> continuation);
}
