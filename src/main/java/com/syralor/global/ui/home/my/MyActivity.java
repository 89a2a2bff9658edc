/*
 * Sets the secure window flag and shows the Compose content from MyActivityComposables after
 * super.onCreate has run.
 */
package com.syralor.global.ui.home.my;

import android.os.Bundle;
import android.view.WindowManager;

public final class MyActivity extends Hilt_MyActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE: keeps the screen out of screenshots and recents
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Passing null gives the composition no parent.
        androidx.activity.compose.ComponentActivityKt.setContent(this, null, MyActivityComposables.INSTANCE.getThemeLambda());
    }
}
