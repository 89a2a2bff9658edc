package com.syralor.global.ui;

/**
 * inject() casts the component to this type and calls it once.
 */
public interface ActivityInjector {
    void injectDeepLink(DeepLinkActivity deepLinkActivity);
}
