package settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.network.api.SettingsApi
import cookie.CookieHelper
import java.util.Locale

/** Provides the app's [SettingsApi]: device and app settings read from the Android context. */
object SettingsApiProvider {
    private const val PREFS = "settings"
    private const val KEY_LAUNCHED = "launched"

    @JvmStatic
    fun provideSettings(context: Context): SettingsApi = ContextSettings(context.applicationContext)

    private class ContextSettings(private val context: Context) : SettingsApi {
        // Decided once per process: the first process after install counts as the first launch.
        private val firstLaunch: Boolean = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).let {
            val first = !it.getBoolean(KEY_LAUNCHED, false)
            if (first) it.edit().putBoolean(KEY_LAUNCHED, true).apply()
            first
        }

        override fun getLanguage(): String = Locale.getDefault().language

        override fun getDeviceType(): String =
            if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

        /** The text of the bundled asset named [key], or "" when there is none. */
        override fun getSettingValue(key: String): String =
            runCatching { context.assets.open(key).bufferedReader().use { it.readText() } }.getOrDefault("")

        override fun isPushEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** The splash screen reads this as "a WebView can be used": false when the WebView's cookie store is unavailable. */
        override fun isDarkModeEnabled(): Boolean = CookieHelper.getCookieManager() != null

        override fun isFirstLaunch(): Boolean = firstLaunch

        override fun getAppVersion(): String =
            runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
    }
}
