/*
 * Returns the fully qualified HomeViewModel class name as a constant.
 */
package com.syralor.global.ui.home;

public final class HomeViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.HomeViewModel";
    }
}
