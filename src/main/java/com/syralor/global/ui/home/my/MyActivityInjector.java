package com.syralor.global.ui.home.my;

/**
 * inject() casts the component from generatedComponent() to this type and calls it once.
 */
public interface MyActivityInjector {
    void inject(MyActivity myActivity);
}
