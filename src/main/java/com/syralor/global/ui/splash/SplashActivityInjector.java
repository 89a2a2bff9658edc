/*
 * Lets the activity component fill in a SplashActivity's injected members.
 */
package com.syralor.global.ui.splash;

/**
 * inject() casts the component to this type and calls it once.
 */
public interface SplashActivityInjector {
    void injectSplash(SplashActivity splashActivity);
}
