/*
 * Provider functions that build the three analytics SDK clients from string resources and the
 * application context. Amplitude and Braze are returned as the SDK objects themselves. AppsFlyer
 * is configured, initialised and started on its shared instance before a tracker that wraps the
 * context is returned. BrazeModule wraps an already provided Braze into a BrazeTracker.
 */
package trackingmodule

import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.appsflyer.AppsFlyerLib
import com.braze.Braze
import com.syralor.global.R
import tracking.AppsFlyerTracker
import tracking.BrazeTracker

/** Amplitude SDK, configured by the `amplitude_*` settings. */
object AmplitudeModule {
    @JvmStatic
    fun provideAmplitude(context: Context): Amplitude = Amplitude(
        Configuration(
            apiKey = context.getString(R.string.amplitude_api_key),
            context = context.applicationContext,
            serverUrl = context.getString(R.string.amplitude_server_url),
        )
    )
}

/** AppsFlyer SDK, set up with the `appsflyer_*` settings. */
object AppsFlyerModule {
    @JvmStatic
    fun provideAppsFlyerTracker(context: Context): AppsFlyerTracker {
        // The order is setHost, then init, then start, all on the shared singleton, and each call
        // to this provider repeats all three.
        AppsFlyerLib.getInstance().apply {
            setHost(context.getString(R.string.appsflyer_host_prefix), context.getString(R.string.appsflyer_host))
            init(context.getString(R.string.appsflyer_dev_key), null, context.applicationContext)
            start(context.applicationContext)
        }
        return AppsFlyerTracker(context.applicationContext)
    }
}

/** Braze SDK; its API key and endpoint are the `com_braze_*` settings it reads itself. */
object BrazeAppboyModule {
    @JvmStatic
    fun provideBraze(context: Context): Braze = Braze.getInstance(context.applicationContext)
}

object BrazeModule {
    @JvmStatic
    fun provideBrazeTracker(braze: Braze): BrazeTracker = BrazeTracker(braze)
}
