/*
 * Provides the MyViewModel class-name string from MyViewModelName; checkNotNullFromProvides throws
 * if that value were null.
 */
package com.syralor.global.ui.home.my;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class MyViewModelKey implements Provider<String> {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(MyViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
