/*
 * Once super.onCreate has returned, sets the activity content to the Compose lambda from
 * SettingHostComposables, with no parent composition.
 */
package com.syralor.global.ui.home.my.host;

import android.os.Bundle;

public final class SettingHostActivity extends Hilt_SettingHostActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.activity.compose.ComponentActivityKt.setContent(this, null, SettingHostComposables.INSTANCE.getThemeLambda());
    }
}
