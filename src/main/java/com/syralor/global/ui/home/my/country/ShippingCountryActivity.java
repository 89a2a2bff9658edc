/*
 * After super.onCreate returns, sets the content to the Compose lambda from
 * ShippingCountryComposables, with no parent composition.
 */
package com.syralor.global.ui.home.my.country;

import android.os.Bundle;

public final class ShippingCountryActivity extends Hilt_ShippingCountryActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.activity.compose.ComponentActivityKt.setContent(this, null, ShippingCountryComposables.INSTANCE.getThemeLambda());
    }
}
