/*
 * Returns the fully qualified ShippingCountryViewModel class name as a constant.
 */
package com.syralor.global.ui.home.my.country;

public final class ShippingCountryViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.my.country.ShippingCountryViewModel";
    }
}
