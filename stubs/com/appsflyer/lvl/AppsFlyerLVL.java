// Stand-in for com.appsflyer:lvl (AppsFlyer's Google Play licence check), which the registry does not
// serve. The AppsFlyer SDK names it in AppsFlyerLib.init; on the JVM a missing class fails init itself,
// where on a device the SDK just skips the check. With no Play licensing service here, every check fails.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("Play licensing service unavailable"));
    }
}
