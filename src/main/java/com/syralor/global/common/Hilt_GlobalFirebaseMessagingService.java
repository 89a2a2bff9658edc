/*
 * Holds one lazily created service component manager per service and fills the service's fields
 * from its component through CommonInjector.
 */
package com.syralor.global.common;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the service component through the application's service builder and injects the service
 * in onCreate, before the subclass code runs.
 */
public abstract class Hilt_GlobalFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * Volatile, with the second null check under componentLock, so concurrent first calls create
     * only one manager.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injection call, so inject runs the injection at most once, even if it throws.
     */
    private boolean injected = false;

    public final ServiceComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CommonInjector) generatedComponent()).injectService((GlobalFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate, so fields are set before FirebaseMessagingService's
        // own start-up and any later callback.
        inject();
        super.onCreate();
    }
}
