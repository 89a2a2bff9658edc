/*
 * Supplies SettingHostActivity with its Hilt component and field injection. The constructor
 * registers a listener so inject() runs when the context becomes available. inject() gets the
 * component through generatedComponent(), which builds the ActivityComponentManager on first use,
 * casts it to SettingHostActivityInjector and injects once, guarded by the injected flag.
 * ViewModels come from a factory that wraps the superclass default.
 */
package com.syralor.global.ui.home.my.host;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.syralor.global.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingHostActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Read without the lock on the fast path, so volatile is needed for other threads to see the
     * assigned manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettingHostActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // componentLock is a private object, so outside code cannot hold this monitor and
            // block creation.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Returning early keeps the fields from being set twice if the context callback fires
        // again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((SettingHostActivityInjector) generatedComponent()).inject((SettingHostActivity) UnsafeCasts.unsafeCast(this));
    }

    Hilt_SettingHostActivity() {
        registerContextListener();
    }
}
