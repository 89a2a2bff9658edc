/*
 * Supplies the view model's class name as a string, both statically and through Provider.get,
 * which only delegates.
 */
package com.syralor.global.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DeepLinkViewModelKey implements Provider<String> {
    /**
     * Built from DeepLinkViewModelName, so changing that string changes this key.
     */
    public static String provide() {
        // Throws if the name were null; the literal never is.
        return Preconditions.checkNotNullFromProvides(DeepLinkViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
