/*
 * Provides the SettingHostViewModel class-name string from SettingHostViewModelName;
 * checkNotNullFromProvides throws if it were null.
 */
package com.syralor.global.ui.home.my.host;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SettingHostViewModelKey implements Provider<String> {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(SettingHostViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
