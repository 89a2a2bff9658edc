/*
 * Provides a base Application that builds the app's dependency component and injects into itself
 * at startup. The ApplicationComponentManager receives a supplier that builds GlobalComponent
 * around an ApplicationContextModule wrapping this application, and generatedComponent obtains the
 * component through that manager. onCreate calls inject before super.onCreate, so the
 * application's fields are set before Application.onCreate runs.
 */
package com.syralor.global;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GlobalApplication extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return GlobalComponent.builder().applicationContextModule(new ApplicationContextModule(Hilt_GlobalApplication.this)).build();
        }
    });
    private boolean isInjected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes repeated calls inject only once.
        if (!this.isInjected) {
            this.isInjected = true;
            ((GlobalApplicationComponent) generatedComponent()).inject((GlobalApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
