/*
 * Lets the activity component fill a DeepLinkActivity's fields in one call.
 */
package com.syralor.global.ui;

/**
 * inject() casts the component to this type and calls it once.
 */
public interface DeepLinkActivityInjector {
    void injectDeepLink(DeepLinkActivity deepLinkActivity);
}
