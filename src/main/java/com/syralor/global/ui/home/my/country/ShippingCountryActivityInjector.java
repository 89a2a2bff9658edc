package com.syralor.global.ui.home.my.country;

/**
 * inject() casts the component from generatedComponent() to this type and calls it once.
 */
public interface ShippingCountryActivityInjector {
    void inject(ShippingCountryActivity shippingCountryActivity);
}
