/*
 * Runs the home tab on top of the web screen base class. On creation it starts collecting
 * HomeViewModel effects, asks for the stored country code and the splash image URL, and processes
 * a deep link passed in the intent; each resume asks for a country check. Effects move UrlManager
 * to a new country and reload the home page when needed, and a splash URL leads to a background
 * download saved to a file. Intents reach an existing instance through onNewIntent, and the
 * companion builds every intent, always setting the url and gnbType extras.
 */
package com.syralor.global.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.imageLoader
import coil.request.ImageRequest
import com.syralor.global.common.manager.DeepLinkHandler
import com.syralor.global.common.saveBitmapToDownloads
import com.syralor.global.common.showShippingCountryActivity
import com.syralor.global.common.showWebActivity
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.DeepLink
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The home tab: a WebActivity on the country's home URL, driven by HomeViewModel.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationBarView.type = GlobalNavigationBarType.HOME

        lifecycleScope.launch {
            // CREATED keeps effects handled while the activity is stopped in the background, until
            // it is destroyed; STARTED would pause collection.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                homeViewModel.effects.collect(::handleEffect)
            }
        }
        homeViewModel.handleEvent(HomeEvent.LoadCountryCode.INSTANCE)
        homeViewModel.handleEvent(HomeEvent.LoadSplashImageUrl.INSTANCE)
        (intent?.getSerializableExtra(KEY_DEEP_LINK) as? DeepLink)?.let(::processDeepLink)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see this one rather than the
        // intent that created the activity.
        setIntent(intent)
        val url = intent.getStringExtra("url")
        // A reload request wins over the url extra, and a url equal to the page already shown is
        // not loaded again. For example, Navigator.open(context, true) reloads, while openUrl with
        // the current page's URL loads nothing here.
        when {
            intent.getBooleanExtra(KEY_RELOAD, false) -> reload()
            url != null && url != webView.url -> loadUrl(url)
        }
        (intent.getSerializableExtra(KEY_DEEP_LINK) as? DeepLink)?.let(::processDeepLink)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so a country changed elsewhere is noticed here.
        homeViewModel.handleEvent(HomeEvent.CheckCountryCode.INSTANCE)
    }

    /** True while the web view shows a home URL (of any country). */
    private val showsHome: Boolean get() = webView.url?.let { UrlManager.isHomeUrl(android.net.Uri.parse(it)) } == true

    /**
     * Tapping the home tab again reloads a home page in place; from any other page it goes back to
     * the current country's home URL.
     */
    override fun reSelectTab() {
        if (showsHome) reload()
        else loadUrl(UrlManager.homeUrl)
    }

    private fun handleEffect(effect: HomeEffect) {
        when (effect) {
            is HomeEffect.CheckedCountryCode -> if (effect.isDirty) {
                // The shipping country changed elsewhere: show that country's home.
                homeViewModel.handleEvent(HomeEvent.LoadCountryCode.INSTANCE)
                // The new home URL is loaded at once, whatever page is showing.
                loadUrl(UrlManager.homeUrl)
            }
            is HomeEffect.CountryCode -> if (effect.value != UrlManager.getCountryCode()) {
                // A later start: the stored shipping country goes into the API requests and the home URL.
                UrlManager.setCountryCode(effect.value)
                // Only a home page is swapped for the new country's home; any other page the user
                // is on stays.
                if (showsHome) loadUrl(UrlManager.homeUrl)
            }
            is HomeEffect.SplashImageUrl -> saveSplashImage(effect.value)
        }
    }

    /** Saves the splash image as splash.png in the app's Downloads folder, where the splash screen reads it. */
    private fun saveSplashImage(url: String) {
        // An empty URL saves nothing, so an earlier splash.png stays in place.
        if (url.isEmpty()) return
        // The IO dispatcher keeps the blocking file write off the main thread; lifecycleScope
        // cancels the job if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val request = ImageRequest.Builder(this@HomeActivity).data(url).allowHardware(false).build()
            // A failed load or a non-bitmap drawable ends the job without saving, and the saver's
            // false result is not checked.
            val bitmap = (imageLoader.execute(request).drawable as? BitmapDrawable)?.bitmap ?: return@launch
            bitmap.saveBitmapToDownloads(this@HomeActivity, SPLASH_FILE_NAME)
        }
    }

    /** A deep link that arrives while Home is the current screen. */
    fun processDeepLink(data: DeepLink) {
        // The third callback loads the link in this screen's web view instead of opening another
        // screen.
        DeepLinkHandler(
            { showShippingCountryActivity() },
            { link -> showWebActivity(link) },
            { uri -> loadUrl(uri.toString()) }
        ).handleDeepLink(data)
    }

    /** HomeActivity.navigator.open(context, isReload, url) */
    object Navigator {
        fun open(context: Context, isReload: Boolean = false, url: String? = null) {
            // Always clears the stack above an existing HomeActivity and reuses it, so the reload
            // flag and url arrive through onNewIntent; a null url means the home URL.
            context.startActivity(intent(context, url ?: UrlManager.homeUrl, clearTop = true).putExtra(KEY_RELOAD, isReload))
        }
    }

    companion object {
        const val SPLASH_FILE_NAME = "splash.png"
        private const val KEY_DEEP_LINK = "deepLink"
        private const val KEY_RELOAD = "isReload"

        /**
         * Exposes Navigator through the companion, so HomeActivity.navigator.open and
         * HomeActivity.Navigator.open are the same call.
         */
        val navigator = Navigator

        /**
         * Every intent carries the target url and the HOME navigation type; the flags depend on
         * the two switches and on the caller.
         */
        private fun intent(context: Context, url: String, clearTop: Boolean = false, clearTask: Boolean = false) =
            Intent(context, HomeActivity::class.java).apply {
                putExtra("url", url)
                putExtra("gnbType", GlobalNavigationBarType.HOME)
                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing HomeActivity
                // through onNewIntent instead of creating a second one.
                if (clearTop) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // CLEAR_TASK with NEW_TASK starts a fresh task whose only activity is this one.
                if (clearTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Starting an activity from a non-Activity context needs NEW_TASK; openHome from
                // an application context, for example, always gets this flag, even without
                // clearTask.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        /** From the splash screen, with the deep link that started the app (if any). */
        fun start(context: Context, deepLink: DeepLink? = null) {
            // No stack flags are set here; a null deepLink is stored as a null extra, which
            // onCreate reads back as no link.
            context.startActivity(intent(context, UrlManager.homeUrl).putExtra(KEY_DEEP_LINK, deepLink))
        }

        fun openHome(context: Context, clearTop: Boolean = false, clearTask: Boolean = false) {
            context.startActivity(intent(context, UrlManager.homeUrl, clearTop, clearTask))
        }

        fun openUrl(context: Context, url: String) {
            context.startActivity(intent(context, url, clearTop = true))
        }
    }
}
