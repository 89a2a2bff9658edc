/*
 * Provides the NotificationsViewModel class-name string from NotificationsViewModelName;
 * checkNotNullFromProvides throws if it were null.
 */
package com.syralor.global.ui.home.my.notifications;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NotificationsViewModelKey implements Provider<String> {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(NotificationsViewModelName.getName());
    }

    @Override
    public String get() {
        return provide();
    }
}
