package com.syralor.global.ui.home.my.notifications;

public final class NotificationsViewModelKey implements dc.a_2 {
    /**
     * Built from NotificationsViewModelName, so changing that string changes this key.
     */
    public static String getKey() {
        return cc.d_2.d(NotificationsViewModelName.getName());
    }
}
