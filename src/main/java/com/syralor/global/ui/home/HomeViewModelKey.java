/*
 * Provides the HomeViewModel class-name string from HomeViewModelName; checkNotNullFromProvides
 * throws if that value were null.
 */
package com.syralor.global.ui.home;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class HomeViewModelKey implements Provider<String> {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(HomeViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
