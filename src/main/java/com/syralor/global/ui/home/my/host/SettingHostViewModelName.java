/*
 * Returns the fully qualified SettingHostViewModel class name as a constant.
 */
package com.syralor.global.ui.home.my.host;

public final class SettingHostViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.my.host.SettingHostViewModel";
    }
}
