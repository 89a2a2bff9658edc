package com.syralor.global.ui.home.my.host;

public final class SettingHostViewModelKey implements dc.a_2 {
    /**
     * Built from SettingHostViewModelName, so changing that string changes this key.
     */
    public static String getKey() {
        return cc.d_2.d(SettingHostViewModelName.getName());
    }
}
