/*
 * Lets the activity component fill in a LoginWebActivity's injected members.
 */
package com.syralor.global.ui.home.web.login;

/**
 * inject() casts the component to this type and calls it once.
 */
public interface LoginActivityInjector {
    void injectLoginWeb(LoginWebActivity loginWebActivity);
}
