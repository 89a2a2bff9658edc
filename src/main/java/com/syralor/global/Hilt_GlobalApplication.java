package com.syralor.global;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

public abstract class Hilt_GlobalApplication extends Application implements bc.c_2 {
    /**
     * Hilt's ApplicationComponentManager builds the component from this supplier when it is first
     * requested. The supplier passes this application to the context module.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return GlobalComponent.builder().applicationContextModule(new zb.a_2(Hilt_GlobalApplication.this)).build();
        }
    });
    private boolean isInjected = false;

    @Override
    public final Object d() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes inject run only once, even when it is called again.
        if (!this.isInjected) {
            this.isInjected = true;
            ((GlobalApplicationComponent) d()).inject((GlobalApplication) bc.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so injected fields are already set when subclass
        // code after super.onCreate() runs.
        inject();
        super.onCreate();
    }
}
