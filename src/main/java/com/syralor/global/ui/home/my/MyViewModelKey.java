package com.syralor.global.ui.home.my;

public final class MyViewModelKey implements dc.a_2 {
    /**
     * Built from MyViewModelName, so changing that string changes this key.
     */
    public static String getKey() {
        return cc.d_2.d(MyViewModelName.getName());
    }
}
