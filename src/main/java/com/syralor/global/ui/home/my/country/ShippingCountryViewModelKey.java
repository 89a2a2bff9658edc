/*
 * Provides the ShippingCountryViewModel class-name string from ShippingCountryViewModelName;
 * checkNotNullFromProvides throws if it were null.
 */
package com.syralor.global.ui.home.my.country;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ShippingCountryViewModelKey implements Provider<String> {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(ShippingCountryViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
