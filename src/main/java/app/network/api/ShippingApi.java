package app.network.api;

import com.syralor.global.domain.model.home.my.ShippingCountry;
import com.syralor.global.domain.model.splash.AppConfigurations;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Kotlin suspend functions seen from Java: the result goes to the trailing Continuation, and the
 * returned Object is the result or a suspension marker.
 */
public interface ShippingApi {
    Object fetchAppConfigurations(String installReferrerTracking, String googleAdvertisingId, String deviceDeviceToken, Continuation<? super AppConfigurations> continuation);
    Object getShippingCountries(Continuation<? super List<ShippingCountry>> resultCallback);
    Object getCountryCount(Continuation<? super Integer> resultCallback);
}
