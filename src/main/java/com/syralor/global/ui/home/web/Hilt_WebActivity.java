/*
 * Hilt base for WebActivity that builds the activity's dependency component on first use and
 * injects the activity once, as soon as a context is available. The constructor registers the
 * listener, the listener calls inject(), and inject() gets the component through
 * getComponentManager().
 */
package com.syralor.global.ui.home.web;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.syralor.global.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WebActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a thread seeing it non-null also sees the fully built manager, which the
     * unlocked check in getComponentManager relies on.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_WebActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so two racing callers cannot each create a manager.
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * A subclass can override this; Hilt_LoginWebActivity does, and the listener then runs that
     * override instead.
     */
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((WebActivityInjector) generatedComponent()).injectWeb((WebActivity) UnsafeCasts.unsafeCast(this));
    }

    Hilt_WebActivity() {
        registerContextListener();
    }
}
