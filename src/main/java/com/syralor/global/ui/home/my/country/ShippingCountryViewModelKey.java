package com.syralor.global.ui.home.my.country;

public final class ShippingCountryViewModelKey implements dc.a_2 {
    /**
     * Built from ShippingCountryViewModelName, so changing that string changes this key.
     */
    public static String getKey() {
        return cc.d_2.d(ShippingCountryViewModelName.getName());
    }
}
