package com.syralor.global.ui.home.my;

/**
 * Returns the fully qualified MyViewModel class name as a constant.
 */
public final class MyViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.my.MyViewModel";
    }
}
