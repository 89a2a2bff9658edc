/*
 * Runs the app's web shell under Robolectric: WebActivity and its relatives are started from
 * intents, and the tests drive them through the WebView shadow, the registered JavaScript bridge,
 * the web view and chrome clients, and results fed back into the activity. Each test then checks
 * the next started intent, the activity's finish state and result, dialogs, or the page's last
 * loaded URL and script. Bridge calls that change views are followed by idling the main looper so
 * their work has run before the check. Custom views such as the loading view, the scroll-aware web
 * views and the navigation bar are also tested on their own in bare activities.
 */
package com.syralor.global.ui.home.web

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebViewProvider
import android.widget.FrameLayout
import app.network.api.SettingsApi
import com.facebook.FacebookActivity
import com.syralor.global.R
import com.syralor.global.StartApp
import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.splash.AppConfigurations
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.web.brand.BrandWebActivity
import com.syralor.global.ui.home.web.login.LoginWebActivity
import com.syralor.global.ui.home.web.wish.WishWebActivity
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import tracking.AppsFlyerSdk
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WebShellTest {

    /**
     * A plain product page; URL routing is expected to leave it in the web view.
     */
    private val page = "https://store.example/product/1"

    /** The web view model starts AppsFlyer with this test's application. */
    @After
    fun tearDown() = AppsFlyerSdk.reset()

    /**
     * Replaces the activity's settings after setup, so only calls made after start() see these
     * values.
     */
    private class FakeSettings : SettingsApi {
        override fun getCountry() = "en"
        override fun getDeviceType() = "android"
        override fun readAsset(fileName: String?) = ""
        override fun isPushEnabled() = true
        override fun isWebViewAvailable() = false
        override fun isNetworkConnected() = false
        override fun getAppVersion() = "1.0.0"
    }

    private fun start(url: String? = page): WebActivity {
        // WebActivity is started from an explicit ACTION_VIEW intent; the page to open goes in the
        // "url" extra.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.syralor.global", WebActivity::class.java.name)
        // With no URL the extra is left out, and the activity finishes at once.
        url?.let { intent.putExtra("url", it) }
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            .also { it.settingsApi = FakeSettings() }
    }

    /**
     * The web view shadow records loaded URLs, evaluated scripts, back calls and the registered
     * clients and bridges.
     */
    private fun WebActivity.web(): ShadowWebView = shadowOf(findViewById<SyralorWebView>(R.id.web_view))
    /**
     * The bridge object the page calls, looked up by the name it is registered under.
     */
    private fun WebActivity.bridge() = web().getJavascriptInterface("SyralorAppInterface") as WebAppInterface
    /**
     * Pops the next intent the activity started, so each call checks a new one.
     */
    private fun WebActivity.next(): Intent = shadowOf(this).nextStartedActivity
    /**
     * Runs work posted to the main looper, where bridge calls and dialogs do their view changes.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadsUrlExtraSecuresPaymentPagesOrFinishesWithout() {
        val activity = start()
        assertEquals(page, activity.web().lastLoadedUrl)
        val view = activity.findViewById<SyralorWebView>(R.id.web_view)
        // Infix "and" binds tighter than "!=", so this reads (flags and FLAG_SECURE) != 0.
        fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        // Finishing a payment page sets FLAG_SECURE on the window; finishing any other page clears
        // it.
        activity.web().webViewClient.onPageFinished(view, "https://store.example/order/payment")
        assertTrue(secure())
        activity.web().webViewClient.onPageFinished(view, page)
        assertFalse(secure())
        assertTrue(start(url = null).isFinishing)
    }

    @Test
    fun backClosesLayerPopupThenGoesBackInHistoryThenFinishes() {
        val activity = start()
        // The page reports an open layer popup with the script that closes it.
        activity.bridge().popOpened("""{"closeScript":"closeLayer()"}""")
        idle()
        // Back first runs the popup's close script instead of leaving.
        activity.onBackPressed()
        assertEquals("closeLayer()", activity.web().lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)

        // With history, back goes back in the web view.
        activity.web().setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, activity.web().goBackInvocations)

        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(manager)
        val online = manager.activeNetworkInfo
        // A null active network makes the device offline; back then only warns and the activity
        // stays.
        network.setActiveNetworkInfo(null)
        activity.web().setCanGoBack(false)
        activity.onBackPressed()
        assertFalse("offline back only warns", activity.isFinishing)
        // Back online, with no popup and no history, back finishes the activity.
        network.setActiveNetworkInfo(online)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgeCallsReachTheirHandlers() {
        val activity = start()
        val bridge = activity.bridge()

        // The page hides the bottom navigation bar.
        bridge.setBottomMenu("""{"isShowBottomMenu":false}""")
        idle()
        assertEquals(View.GONE, activity.navigationBarView.visibility)

        // Sharing wraps a text intent with the page's URL in a chooser.
        bridge.showShare("https://store.example/product/9")
        val chooser = activity.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://store.example/product/9",
            (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        // A modal web view is a new WebActivity with the given URL.
        bridge.presentModalWebView("""{"url":"https://store.example/event"}""")
        activity.next().let {
            assertEquals(WebActivity::class.java.name, it.component?.className)
            assertEquals("https://store.example/event", it.getStringExtra("url"))
        }

        // Clearing with a URL starts HomeActivity on that URL.
        bridge.clearWithUrl("""{"url":"https://store.example/order/cart","logout":0}""")
        idle()
        activity.next().let {
            assertEquals(HomeActivity::class.java.name, it.component?.className)
            assertEquals("https://store.example/order/cart", it.getStringExtra("url"))
        }
        // A payload that is not valid JSON starts nothing.
        bridge.clearWithUrl("""{"url":"no json"""")
        assertNull("malformed payload is dropped", shadowOf(activity).peekNextStartedActivity())

        // Opens this app's system details screen, where notifications are allowed.
        bridge.moveDeviceNotifications()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.next().action)

        // An app-scheme link for the shipping country opens its native screen.
        bridge.showNative("""{"appScheme":"globalshopapp://my/shippingcountry"}""")
        assertEquals(ShippingCountryActivity::class.java.name, activity.next().component?.className)

        assertTrue(bridge.checkNotifications())

        // Closing for login returns RESULT_OK with the referer in "targetUrl" to the caller.
        bridge.closeForLoginWithReferer("""{"url":"https://store.example/order/cart"}""")
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://store.example/order/cart", shadowOf(activity).resultIntent.getStringExtra("targetUrl"))

        // A second activity, since the first one is already finishing.
        val other = start()
        other.bridge().closeWebView()
        idle()
        assertTrue(other.isFinishing)
    }

    @Test
    fun pullToRefreshSetByThePageOutlastsItsFinishAndBrandAllowsItOnItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // A local helper taking a URL, separate from Activity.finish(): it reports the page as
        // finished and returns whether pull-to-refresh is then on.
        fun WebActivity.finish(url: String): Boolean {
            web().webViewClient.onPageFinished(findViewById(R.id.web_view), url)
            return findViewById<PullToRefreshView>(R.id.view_refresh_layout)!!.isPullEnabled()
        }
        // HomeActivity is built from the intent openHome starts on the application.
        HomeActivity.openHome(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The page turns pull-to-refresh on, and it stays on after the home page finishes loading.
        home.bridge().setBottomMenu("""{"isShowBottomMenu":true,"isPullToRefreshEnabled":true}""")
        idle()
        assertTrue(home.finish(UrlManager.homeUrl))

        // Brand allows pulling on the brand page but not on other pages.
        val brand = Robolectric.buildActivity(BrandWebActivity::class.java, BrandWebActivity.createIntent(app, "")).setup().get()
        assertTrue(brand.finish(UrlManager.brandUrl))
        assertFalse(brand.finish(page))
    }

    @Test
    fun opaqueLoadingViewShownAgainDuringItsFadeOutStaysShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An opaque loading view, with loadingTransparent set to false.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.loadingTransparent, "false").build()
        val loading = LoadingView(activity, attrs).also { activity.setContentView(it) }
        // Hidden and shown again before the fade-out has run; after idling, it must still be
        // visible.
        loading.visibility = View.GONE
        loading.visibility = View.VISIBLE
        idle()
        assertEquals(View.VISIBLE, loading.visibility)
    }

    @Test
    fun topListenerFiresOnlyWhenScrolledToTheTop() {
        val view = SyralorWebView(RuntimeEnvironment.getApplication(), null)
        var tops = 0
        view.setOnTopListener { tops++ }
        // Scrolling down to 300, then up to 100 and then 0, counts one top only, when 0 is
        // reached.
        view.scrollTo(0, 300)
        view.scrollTo(0, 100)
        view.scrollTo(0, 0)
        assertEquals(1, tops)
    }

    @Test
    fun dragTakenByNestedScrollingParentDoesNotMoveThePageToo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = NestedScrollWebView(activity, null)
        // Takes each drag whole, moving the web view along with the finger.
        val parent = object : FrameLayout(activity) {
            override fun onStartNestedScroll(child: View, target: View, axes: Int) = true
            override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
                consumed[1] = dy
                target.offsetTopAndBottom(-dy)
            }
        }
        activity.setContentView(parent.apply { addView(web) })
        // The page's renderer: records where each touch lands in the web view.
        val seen = mutableListOf<Float>()
        // WebView's internal provider is replaced by a proxy that returns a recording view
        // delegate and passes every other call to the real provider.
        val real = ReflectionHelpers.getField<WebViewProvider>(web, "mProvider")
        val renderer = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProvider.ViewDelegate::class.java)) { _, m, a ->
            if (m.name == "onTouchEvent") seen += (a[0] as MotionEvent).y
            m.invoke(real.viewDelegate, *a.orEmpty())
        }
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProvider::class.java)) { _, m, a ->
            if (m.name == "getViewDelegate") renderer else m.invoke(real, *a.orEmpty())
        })
        // Down at y 500, then a move to 400: the parent takes the 100 px drag and moves the view.
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
        web.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
        // Both touches reach the renderer at 500, so the drag the parent took does not scroll the
        // page as well.
        assertEquals(listOf(500f, 500f), seen)
    }

    @Test
    fun facebookSocialLoginStartsFacebooksScreen() {
        // Sets up the app's providers before the activity starts, so social login can use them.
        StartApp.createProviders()
        val activity = start()
        activity.bridge().socialLogin("""{"platform":"FACEBOOK"}""")
        idle()
        assertEquals(FacebookActivity::class.java.name, activity.next().component?.className)
    }

    @Test
    fun urlRoutingSendsEachKindWhereItBelongs() {
        // AppConfigurationManager is process-wide: a splash run by an earlier test keeps the stand-in
        // server's out-link list (which names play.google.com), so start from a config without one.
        AppConfigurationManager.setAppConfigurations(AppConfigurations())
        val activity = start()
        val view = activity.findViewById<SyralorWebView>(R.id.web_view)
        // Runs the web view client's URL override directly; true means the URL left the web view.
        fun route(url: String) = HomeWebViewClient.handleUrlOverride(false, view, url)

        // A tel: link is handed to another app with the same URI.
        assertTrue(route("tel:0101234"))
        assertEquals(Uri.parse("tel:0101234"), activity.next().data)
        assertTrue(route("intent://open#Intent;scheme=foo;package=com.example.app;end"))
        assertEquals(Uri.parse("foo://open"), activity.next().data)
        assertTrue(route("intent:#Intent;component=com.example.app/.MainActivity;end"))
        assertNull("an intent link without data names no component", activity.next().component)
        assertTrue(route("market://details?id=com.example.app"))
        assertEquals("market", activity.next().data?.scheme)
        assertTrue(route("https://play.google.com/store/apps/details?id=com.example.app"))
        assertEquals(Uri.parse("market://details?id=com.example.app"), activity.next().data)
        // The wish page opens its own activity.
        assertTrue(route("https://store.example/wish"))
        assertEquals(WishWebActivity::class.java.name, activity.next().component?.className)
        assertFalse("plain page stays in the WebView", route(page))

        // The login page opens LoginWebActivity; its targetUrl result is loaded by the caller.
        assertTrue(activity.shouldOverrideUrlLoading(UrlManager.loginUrl))
        // The login screen is started for a result; its targetUrl is then loaded in this web view.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginWebActivity::class.java.name, login.intent.component?.className)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra("targetUrl", "https://store.example/order/cart"))
        assertEquals("https://store.example/order/cart", activity.web().lastLoadedUrl)
    }

    @Test
    fun jsConfirmShowsOkCancelDialogThatAnswersThePage() {
        val activity = start()
        val view = activity.findViewById<SyralorWebView>(R.id.web_view)
        val answers = mutableListOf<Boolean>()
        // Collects what the dialog answers to the page.
        val result = JsResult { answers += it.result }
        // The chrome client takes the confirm and shows the message in an OK/Cancel dialog.
        assertTrue(activity.web().webChromeClient.onJsConfirm(view, page, "Delete?", result))
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Delete?", shadowOf(dialog).message)
        // OK answers the page with true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(true), answers)
    }

    @Test
    fun errorDialogIsNotStackedOnAShowingOne() {
        val activity = start()
        // The second call while the first dialog is showing adds no new one.
        activity.dialogManager.showErrorDialog(R.string.error_social_signin)
        activity.dialogManager.showErrorDialog(R.string.error_social_signin)
        idle()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
    }

    @Test
    fun fileChooserReturnsPickedFileToThePage() {
        val activity = start()
        val view = activity.findViewById<SyralorWebView>(R.id.web_view)
        var picked: Array<Uri>? = null
        // A picker for images in open mode, whose intent the chrome client starts for a result.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        assertTrue(activity.web().webChromeClient.onShowFileChooser(view, { picked = it }, params))
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = Uri.parse("content://media/1")
        // The picked file comes back in the result's clip data and is handed to the page's
        // callback.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().apply { clipData = ClipData.newRawUri("", file) })
        assertEquals(listOf(file), picked?.toList())
        // A later cancelled result of another screen does not answer the page a second time.
        picked = null
        // A login screen started for a result and then cancelled.
        assertTrue(activity.shouldOverrideUrlLoading(UrlManager.loginUrl))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked)
    }

    @Test
    fun tabTapOpensItsPage() {
        val activity = start()
        val bar = activity.navigationBarView
        // The bar's tab-tap handler is read from its private onMoveTo field and called directly,
        // as a tap on a tab would.
        @Suppress("UNCHECKED_CAST")
        val moveTo = GlobalNavigationBarView::class.java.getDeclaredField("onMoveTo")
            .apply { isAccessible = true }.get(bar) as (GlobalNavigationBarType) -> Unit
        moveTo(GlobalNavigationBarType.WISH)
        // The wish tab opens WishWebActivity on the wish URL.
        activity.next().let {
            assertEquals(WishWebActivity::class.java.name, it.component?.className)
            assertEquals(UrlManager.wishUrl, it.getStringExtra("url"))
        }
    }
}
