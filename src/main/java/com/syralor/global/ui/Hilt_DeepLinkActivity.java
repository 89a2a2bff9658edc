/*
 * Gives DeepLinkActivity its activity component and field injection. The constructor registers a
 * context listener; when ComponentActivity reports the context available during onCreate, inject
 * casts the component to DeepLinkActivityInjector and fills the activity's fields once. The
 * component manager is created lazily under a lock and reused by later calls. View models obtained
 * through the default factory go through Hilt's activity factory, which wraps the platform
 * default.
 */
package com.syralor.global.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DeepLinkActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injection call, so a second call of inject does nothing, even if the first
     * one threw.
     */
    private boolean injected = false;

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DeepLinkActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models come from the activity component; other classes fall back to the
        // wrapped default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((DeepLinkActivityInjector) generatedComponent()).injectDeepLink((DeepLinkActivity) UnsafeCasts.unsafeCast(this));
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    Hilt_DeepLinkActivity() {
        registerContextListener();
    }
}
