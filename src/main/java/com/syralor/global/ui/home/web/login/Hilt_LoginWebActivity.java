/*
 * Replaces WebActivity's injection so that a LoginWebActivity is injected through
 * LoginActivityInjector, using the component the base class builds.
 */
package com.syralor.global.ui.home.web.login;

import com.syralor.global.ui.home.web.WebActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection runs through WebActivity's context listener, which calls this override.
 */
public abstract class Hilt_LoginWebActivity extends WebActivity {
    /**
     * Separate from the base class's private flag, which this override never sets.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((LoginActivityInjector) generatedComponent()).injectLoginWeb((LoginWebActivity) UnsafeCasts.unsafeCast(this));
    }
}
