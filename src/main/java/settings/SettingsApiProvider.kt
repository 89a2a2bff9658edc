/*
 * Builds the SettingsApi that answers device and app questions from Android services.
 * provideSettings always wraps the application context, so the returned object can be kept for a
 * long time without keeping the caller's Activity alive. Each getter reads live state on every
 * call instead of caching it. The reads that can fail, asset files and package info, fall back to
 * an empty string instead of throwing.
 */
package settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.network.api.SettingsApi
import com.syralor.global.GlobalApplication
import cookie.CookieHelper
import java.util.Locale

/** Provides the app's [SettingsApi]: device and app settings read from the Android context. */
object SettingsApiProvider {
    @JvmStatic
    fun provideSettings(context: Context): SettingsApi = ContextSettings(context.applicationContext)

    private class ContextSettings(private val context: Context) : SettingsApi {
        /** The device's country setting ("JP" on ja_JP), which the callers match with shipping-country codes. */
        override fun getCountry(): String = Locale.getDefault().country

        // Uses the same 600dp threshold as DeviceChecker.isTablet, so the two agree only while
        // both thresholds match.
        override fun getDeviceType(): String =
            if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

        /** The text of the bundled asset named [fileName], or "" when there is none. */
        override fun readAsset(fileName: String): String =
            runCatching { context.assets.open(fileName).bufferedReader().use { it.readText() } }.getOrDefault("")

        override fun isPushEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** False when the WebView's cookie store is unavailable. */
        override fun isWebViewAvailable(): Boolean = CookieHelper.getCookieManager() != null

        /**
         * The callers choose the internet-connection error when this is false and the service error
         * when it is true: it is the device's network check, [GlobalApplication.isConnectedNetwork].
         */
        override fun isNetworkConnected(): Boolean = GlobalApplication.getInstance().isConnectedNetwork

        // versionName may itself be null, and orEmpty turns that into "" just as it does a failed
        // lookup.
        override fun getAppVersion(): String =
            runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
    }
}
