/*
 * Stores the repository in preferencesStorage directly, so that field must stay reachable from
 * this package.
 */
package com.syralor.global.ui.splash;

import repository.PreferencesRepository;

/**
 * Member injection for SplashActivity.
 */
public final class SplashInjector {
    public static void injectPreferencesRepository(SplashActivity instance, PreferencesRepository preferencesRepository) {
        instance.preferencesStorage = preferencesRepository;
    }
}
