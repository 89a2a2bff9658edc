/*
 * Returns the fully qualified NotificationsViewModel class name as a constant.
 */
package com.syralor.global.ui.home.my.notifications;

public final class NotificationsViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.my.notifications.NotificationsViewModel";
    }
}
