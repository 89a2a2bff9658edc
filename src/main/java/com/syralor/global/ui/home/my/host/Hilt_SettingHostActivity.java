package com.syralor.global.ui.home.my.host;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.syralor.global.base.BaseActivity;

public abstract class Hilt_SettingHostActivity extends BaseActivity implements bc.c_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registered from the constructor, so the listener exists before the context becomes available
     * and injection runs early in creation.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettingHostActivity.this.inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the lock ensures only one is created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Only getComponentManager calls this, under the lock.
     */
    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yb.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Guard so a repeated callback does not inject twice.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((SettingHostActivityInjector) d()).inject((SettingHostActivity) bc.e_2.a(this));
    }

    Hilt_SettingHostActivity() {
        registerContextListener();
    }
}
