/*
 * Entry screen that marks the app active, applies a language taken from the saved shipping
 * country, and renders SplashRoute with the window in full-screen, edge-to-edge mode. SplashRoute
 * receives makeNormalScreen so it can bring the system bars back when it chooses. onNewIntent
 * replaces the activity's intent, so later reads and putDeepLinkData work on the latest intent.
 * The language lookup runs in a coroutine, so it may finish after the first frame is composed.
 */
package com.syralor.global.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.material.Surface
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.syralor.global.GlobalApplication
import com.syralor.global.common.setAppLanguage
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.splash.composable.SplashRoute
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.api.HostApi

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    /**
     * HostApi used in this class only to read the saved shipping country for the locale.
     */
    @Inject
    lateinit var preferencesStorage: HostApi

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any content is built; MaintenanceServiceActivity clears this flag when it
        // exits or finishes.
        GlobalApplication.instance.isActive = true
        setLocaleByPreferences()
        setContent {
            GlobalComposeTheme {
                Surface(
                    color = AppColors.backgroundColor(),
                ) {
                    SplashRoute(
                        changeWindowLayoutToNormal = ::makeNormalScreen,
                    )
                }
            }
        }
        // Called after setContent, so the splash starts with its system bars hidden and content
        // drawn behind them.
        applyFullScreen()
    }

    override fun onNewIntent(intent: Intent) {
        // startSplash reuses a splash on top (SINGLE_TOP); its "_data" must replace the old one.
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun applyFullScreen() {
        // The cutout mode attribute exists from API 28 (P); older versions get only the inset
        // changes below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Content is first allowed to draw behind the system bars, then the bars are hidden;
        // makeNormalScreen undoes both steps.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Passed to SplashRoute as changeWindowLayoutToNormal, so the composable decides when the bars
     * return.
     */
    private fun makeNormalScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    private fun setLocaleByPreferences() {
        // Uses a new Main-dispatcher scope not tied to the activity lifecycle; a null country or
        // null language code leaves the locale unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            preferencesStorage.getShippingCountry()?.languageCode?.let { languageCode ->
                this@SplashActivity.setAppLanguage(languageCode)
            }
        }
    }

    fun putDeepLinkData(deepLinkData: DeepLink) { // Deeplink 정보 전달
        // Writes under the key deeplinkAppsFlyerData on the current intent, and does nothing when
        // the intent is null.
        intent?.putExtra("deeplinkAppsFlyerData", deepLinkData)
    }
}
