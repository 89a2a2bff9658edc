package com.syralor.global.ui.home.my.host;

/**
 * inject() casts the component from generatedComponent() to this type and calls it once.
 */
public interface SettingHostActivityInjector {
    void inject(SettingHostActivity settingHostActivity);
}
