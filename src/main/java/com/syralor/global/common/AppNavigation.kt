/*
 * Extension functions that move the user between screens and read device or app settings. Incoming
 * deep links go from deepLinkProcess to a DeepLinkHandler, whose callbacks open the
 * shipping-country screen, open the home screen with a URI, or call routeDeepLink with the
 * application's current activity. routeDeepLink lets HomeActivity handle the deep link itself and
 * sends other cases to showWebActivity. showWebActivity tries, in order, an external browser, the
 * home screen, an app-scheme route, a native screen, dynamic-link resolution and finally
 * WebActivity. The remaining helpers wrap locale, permission, asset, settings and market lookups.
 */
package com.syralor.global.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.syralor.global.GlobalApplication
import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.common.NativeType
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.my.MyActivity
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import com.syralor.global.ui.home.my.host.SettingHostActivity
import com.syralor.global.ui.home.my.notifications.NotificationsActivity
import com.syralor.global.ui.home.web.WebActivity
import com.syralor.global.ui.home.web.brand.BrandWebActivity
import com.syralor.global.ui.home.web.category.CategoryWebActivity
import com.syralor.global.ui.home.web.wish.WishWebActivity
import com.syralor.global.ui.splash.SplashActivity
import com.syralor.global.common.manager.AppSchemeRouter
import com.syralor.global.common.manager.DeepLinkHandler
import logging.Logger
import java.io.Serializable
import java.nio.charset.Charset
import java.util.Locale
import kotlin.system.exitProcess

fun Context.startSplash(data: Serializable?) {
    val intent =
        Intent(this, SplashActivity::class.java)
    // With CLEAR_TOP and SINGLE_TOP, an existing SplashActivity in the task is reused and the
    // activities above it are closed, instead of a new copy being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    intent.putExtra("_data", data)
    startActivity(intent)
}

/**
 * The route is chosen from the activity argument, not the receiver. A null activity calls onFail
 * with the deep link, HomeActivity processes the deep link itself, and any other activity opens
 * the URL through showWebActivity.
 */
fun Activity.routeDeepLink(
    activity: Activity?,
    data: DeepLink,
    url: String,
    onFail: (DeepLink) -> Unit
) {
    activity?.run{
        when (this) {
            is HomeActivity -> {
                Logger.log("deepLinkProcess - DeepLinkActivity - startMainDeepLinkProccess : $url")
                processDeepLink(data)
            }
            else -> {
                // Screens that are not web or home screens are finished before the web screen
                // opens, so going back does not return to them.
                if (!isWebOrHomeActivity()) {
                    finish()
                }
                showWebActivity(url)
            }
        }
    }?: onFail(data)
}

fun Context.showWebActivity(url: String, gnbType: GlobalNavigationBarType? = null){
    // Out-link URLs leave the app through an ACTION_VIEW intent and skip every in-app route below.
    if(AppConfigurationManager.isOutLinkUrl(url)){
        openExternalUrl(url)
        return
    }

    val uri = Uri.parse(url)
    when {
        UrlManager.isHomeUrl(uri) -> {
            HomeActivity.openHome(this, clearTop = true)
        }
        uri.scheme == DeepLink.Scheme.APP.stringValue -> {
            // URLs with the app's own scheme go to AppSchemeRouter, which receives the
            // shipping-country and setting-host screens as callbacks.
            AppSchemeRouter.openUri(uri, { showShippingCountryActivity() }, { showSettingHostActivity() })
        }
        else -> {
            // Native matches return early, so the dynamic-link check below runs only for URLs that
            // map to no native screen.
            when (UrlManager.isAppConfigNativeURL(uri)) {
                NativeType.MY -> {
                    openMyActivity()
                    return
                }
                NativeType.WISH -> {
                    openWishWeb()
                    return
                }
                NativeType.NOTIFICATIONS -> {
                    openNotifications()
                    return
                }
                else -> Unit
            }

            when (UrlManager.isDynamicLink(uri)) {
                UrlManager.DynamicLinkType.LONG -> {
                    // Long links carry their target in the "link" query parameter, which is routed
                    // again through this function; a missing parameter becomes an empty string.
                    showWebActivity(uri.getQueryParameter("link") ?: "", gnbType)
                }
                UrlManager.DynamicLinkType.SHORT -> {
                    // The URL resolved by fetchDynamicLink re-enters this function with the same
                    // gnbType.
                    uri.fetchDynamicLink({ showWebActivity(it, gnbType) })
                }
                UrlManager.DynamicLinkType.NONE -> {
                    // Plain URLs open in WebActivity with the original string, not the parsed uri.
                    WebActivity.startActivity(this, url, gnbType)
                }
                else -> Unit
            }
        }
    }
}

fun Activity.deepLinkProcess(data: Serializable?) {
    // Overload that ignores routing failures.
    deepLinkProcess(data) {}
}

fun Activity.deepLinkProcess(data: Serializable?, onFail: (DeepLink) -> Unit) {
    // Any payload that is not a DeepLink, including null, is dropped without calling onFail.
    val deeplink = data as? DeepLink ?: return
    // The URL callback routes through the application's current activity rather than this
    // receiver, so the result depends on which screen is in front when the handler calls it.
    DeepLinkHandler(
        { showShippingCountryActivity() },
        { url -> routeDeepLink(GlobalApplication.getInstance().currentActivity, deeplink, url, onFail) },
        { uri -> openMainFromUri(uri) })
        .handleDeepLink(deeplink)
}

fun Activity.openMainFromUri(uri: Uri) {
    Logger.log("deepLinkProcess - DeepLinkActivity - startMainActivity : $uri")
    HomeActivity.openUrl(this, uri.toString())
}

fun Activity.exitApp(){
    // Closes this activity and those below it with the same affinity, then ends the process with
    // status 0.
    finishAffinity()

    System.runFinalization()

    exitProcess(0)
}

fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Walks the ContextWrapper chain through baseContext until an Activity is found, and returns null
 * when no activity is wrapped.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Returns the region code of the primary locale, for example "US" for en-US, and an empty string
 * when the locale has no region.
 */
fun Context.getCountry(): String {
    val config = resources.configuration

    // API 24 초과에서는 LocaleList에서 첫 번째 Locale 가져오기
    val locale: Locale = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        getLocaleFromConfig(config)
    } else {
        getLegacyLocale(config)
    }

    return locale.country
}

private fun getLocaleFromConfig(config: Configuration): Locale {
    return config.locales[0] // 첫 번째 Locale 사용
}

private fun getLegacyLocale(config: Configuration): Locale {
    return config.locale // 기존 방식으로 Locale 사용
}

fun Context.getStringForLocale(stringRes: Int, locale: Locale, vararg formatArgs: Any?): String {
    // Copies the current configuration with the given locale, so the string resolves in that
    // language without changing this context's own configuration.
    val configuration = Configuration(this.resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration).resources.getString(stringRes, *formatArgs)
}

/**
 * Returns an empty string when the package lookup throws or versionName is null.
 */
fun Context.getAppVersionName(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
} catch (e: Exception) {
    ""
}

/**
 * Used by routeDeepLink to decide whether the current screen stays open beneath the web screen.
 */
fun Activity.isWebOrHomeActivity(): Boolean {
    return this is HomeActivity
            || this is MyActivity
            || this is CategoryWebActivity
            || this is WishWebActivity
            || this is WebActivity
}

fun Context.hasPermission(permission: String) : Boolean = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.readAssetText(fileName: String) : String {
    val inputStream = assets.open(fileName)
    // The buffer is sized from available() and filled by a single read, then decoded with the
    // platform default charset.
    val buffer = ByteArray(inputStream.available())
    inputStream.apply {
        read(buffer)
        close()
        return String(buffer, Charset.defaultCharset())
    }
}

/**
 * Changes the process default locale and updates this context's resources with a configuration
 * holding only the new locale.
 */
fun Context.setAppLanguage(lang: String) {
    val locale: Locale = Locale(lang) // New locale based on input
    Locale.setDefault(locale)
    val config = Configuration()
    config.setLocale(locale)
    // Notify application on change of language
    resources.updateConfiguration(config, resources.displayMetrics)
    createConfigurationContext(config)
}

fun Context.openBrandWeb(url: String = "") {
    // "about:blank" is ignored, but the empty default still opens the brand screen.
    if (url == "about:blank")
        return

    startActivity(BrandWebActivity.createIntent(this, url))
}

fun Context.openCart() {
    showWebActivity(UrlManager.cartUrl)
}

fun Context.openCategoryWeb(url: String = "") {
    if (url == "about:blank")
        return

    startActivity(CategoryWebActivity.createIntent(this, url))
}

fun Context.openAppSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // Opens the system app-details settings page for this package through a package: URI.
    intent.data = Uri.fromParts("package", packageName, null)
    startActivity(intent)
}

fun Context.openMarket(marketPackage: String = this.packageName) {
    // An empty package name does nothing; otherwise the market: scheme is tried first.
    if (marketPackage.isEmpty()) return

    try {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${marketPackage}"))
        // NEW_TASK lets the store open from a non-activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (exception: ActivityNotFoundException) {
        // Fall back to the Play Store web page when no market app can handle the intent
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${marketPackage}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}

fun Context.openMyActivity() {
    startActivity(Intent(this, MyActivity::class.java))
}

fun Context.openNotifications() {
    startActivity(Intent(this, NotificationsActivity::class.java))
}

fun Context.openExternalUrl(url: String) {
    // Any parse or launch failure is swallowed, so a URL with no handler does nothing.
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = url.parseUri()
        startActivity(intent)
    } catch (e: Exception) {
    }
}

fun Context.showSettingHostActivity() {
    startActivity(Intent(this, SettingHostActivity::class.java))
}

fun Context.showShippingCountryActivity() {
    startActivity(Intent(this, ShippingCountryActivity::class.java))
}

fun Context.openWishWeb(url: String = "") {
    // Same rule as the brand and category screens: only "about:blank" is rejected.
    if (url == "about:blank")
        return

    startActivity(WishWebActivity.createIntent(this, url))
}
