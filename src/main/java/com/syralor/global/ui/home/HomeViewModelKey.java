package com.syralor.global.ui.home;

public final class HomeViewModelKey implements dc.a_2 {
    /**
     * Built from HomeViewModelName, so changing that string changes this key.
     */
    public static String getKey() {
        return cc.d_2.d(HomeViewModelName.getName());
    }
}
