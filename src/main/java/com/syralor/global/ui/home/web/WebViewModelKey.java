/*
 * Provides WebViewModel's class name as a string key; get() just calls provide(), so both return
 * the same value.
 */
package com.syralor.global.ui.home.web;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class WebViewModelKey implements Provider<String> {
    /**
     * Built from WebViewModelName, so changing that string changes this key.
     */
    public static String provide() {
        // Throws if the name is null.
        return Preconditions.checkNotNullFromProvides(WebViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
