/*
 * Lets the activity component fill in a WebActivity's injected members.
 */
package com.syralor.global.ui.home.web;

/**
 * inject() casts the component to this type and calls it once.
 */
public interface WebActivityInjector {
    void injectWeb(WebActivity webActivity);
}
