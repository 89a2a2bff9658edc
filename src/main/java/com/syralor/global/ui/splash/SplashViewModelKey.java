/*
 * Provides SplashViewModel's class name as a string key; get() delegates to provide(), so both
 * give the same string.
 */
package com.syralor.global.ui.splash;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SplashViewModelKey implements Provider<String> {
    /**
     * Built from SplashViewModelName, so changing that string changes this key.
     */
    public static String provide() {
        // Throws if the name is null.
        return Preconditions.checkNotNullFromProvides(SplashViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
