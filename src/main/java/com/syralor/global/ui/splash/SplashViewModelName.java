/*
 * Keeps SplashViewModel's fully qualified class name as a constant string for SplashViewModelKey.
 */
package com.syralor.global.ui.splash;

/**
 * The name is a literal, so renaming or moving SplashViewModel leaves it stale.
 */
public final class SplashViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.splash.SplashViewModel";
    }
}
