/*
 * Runs member injection for HomeActivity when the activity's context first becomes available, by
 * casting itself to GeneratedComponentManager and passing itself to the component's
 * HomeActivityInjector.
 */
package com.syralor.global.ui.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.syralor.global.ui.home.web.WebActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeActivity extends WebActivity {
    private boolean injected = false;

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_HomeActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag turns a second context callback into a no-op, so fields are injected only once.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HomeActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((HomeActivity) UnsafeCasts.unsafeCast(this));
    }

    Hilt_HomeActivity() {
        // Adding the listener in the constructor puts it in place before the first context
        // callback.
        registerContextListener();
    }
}
