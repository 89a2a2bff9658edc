/*
 * inject() in Hilt_HomeActivity casts the component to this type.
 */
package com.syralor.global.ui.home;

public interface HomeActivityInjector {
    void inject(HomeActivity homeActivity);
}
