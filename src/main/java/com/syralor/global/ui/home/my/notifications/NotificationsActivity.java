/*
 * After super.onCreate returns, sets the content to the Compose lambda from
 * NotificationsActivityComposables, with no parent composition.
 */
package com.syralor.global.ui.home.my.notifications;

import android.os.Bundle;

public final class NotificationsActivity extends Hilt_NotificationsActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.activity.compose.ComponentActivityKt.setContent(this, null, NotificationsActivityComposables.INSTANCE.getThemeLambda());
    }
}
