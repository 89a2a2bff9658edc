package com.syralor.global.ui.home.my.notifications;

/**
 * inject() casts the component from generatedComponent() to this type and calls it once.
 */
public interface NotificationsActivityInjector {
    void inject(NotificationsActivity notificationsActivity);
}
