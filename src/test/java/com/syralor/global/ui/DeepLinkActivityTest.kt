/*
 * Drives the launcher activity under Robolectric against a local store-backend stub whose
 * maintenance windows are rewritten per test. Each test picks a window, then launches with a fake
 * root checker placed in the activity's view model store. It then polls the main looper until the
 * launcher starts its next screen or shows a dialog. The started intent tells which path ran:
 * splash with or without the parsed link, maintenance screen, or nothing when the rooted-device
 * dialog closes the app. The handler and su-file tests need no backend and leave the stub unset.
 */
package com.syralor.global.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.BuildRootChecker
import app.root.RootChecker
import com.syralor.global.R
import com.syralor.global.StartApp
import com.syralor.global.common.manager.DeepLinkHandler
import com.syralor.global.ui.splash.MaintenanceServiceActivity
import com.syralor.global.ui.splash.SplashActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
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
import storebackend.StoreBackendStub
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The launcher: root check, maintenance check, then the splash with the pending link. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until backend() runs, which is why tearDown stops it only if set.
     */
    private var stub: StoreBackendStub? = null

    @After
    fun tearDown() {
        stub?.stop()
        // Cleared after each test so a later test does not reach a stopped stub through the
        // property.
        System.clearProperty("syralor.host")
    }

    /** Starts the stand-in with both maintenance windows [startMin]..[endMin] minutes from now (UTC). */
    private fun backend(startMin: Int, endMin: Int) {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Example: min = -120 formats the UTC time two hours before now, to the minute.
        fun at(min: Int) = JsonPrimitive(utc.format(Date(System.currentTimeMillis() + min * 60_000L)))
        val window = buildJsonObject { put("startTime", at(startMin)); put("endTime", at(endMin)) }
        val seed = StoreBackendStub.load(StoreBackendStub.defaultDataFile())
        // Adding the pair to the seed map replaces any seeded maintenance entry; live and test get
        // the same window.
        val patched = JsonObject(seed + ("maintenance" to buildJsonObject { put("live", window); put("test", window) }))
        // Publishes the stub's url in the syralor.host property, which tearDown clears.
        stub = StoreBackendStub.start(0, patched).also { System.setProperty("syralor.host", it.url) }
    }

    /** Launches the launcher with a root checker that reports [rooted] (the real one runs `su`). */
    private fun launch(intent: Intent, rooted: Boolean = false): DeepLinkActivity {
        val controller = Robolectric.buildActivity(DeepLinkActivity::class.java, intent)
        // Only hasTestKeys follows rooted; the su checks always report false.
        val checker = object : RootChecker {
            override fun hasTestKeys() = rooted
            override fun canExecuteSu() = false
            override fun hasSuFiles(path: String) = false
        }
        // Must run before setup(): the provider stores this model in the activity's store, so when
        // the activity later asks for DeepLinkViewModel it gets this one instead of building its
        // own.
        ViewModelProvider(controller.get().viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DeepLinkViewModel(checker) as T
        })[DeepLinkViewModel::class.java]
        return controller.setup().get()
    }

    private fun awaitStarted(): Intent {
        // Polls for up to 10 s: each pass runs due main-looper work, then sleeps so background
        // work can finish; peek leaves the intent queued and the final read removes it.
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun launchPassesSchemeLinkAndPushDataToSplash() {
        // Window from 120 to 60 minutes ago: already over, so no maintenance.
        backend(-120, -60)
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("globalshopapp://webview?url=https://store.example/us/event")))
        val started = awaitStarted()
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        assertEquals("https://store.example/us/event", (started.getSerializableExtra("_data") as DeepLink).link)
        // The launcher finishes itself once it hands off to the splash.
        assertTrue(activity.isFinishing)

        val push = DeepLink(DeepLink.Action.PUSH_ALARM, Uri.parse("https://store.example/us/sale"))
        // A second launch in the same test: this time the link arrives as the _data extra rather
        // than as intent data.
        launch(Intent(app, DeepLinkActivity::class.java).putExtra("_data", push))
        assertEquals("https://store.example/us/sale", (awaitStarted().getSerializableExtra("_data") as DeepLink).link)
    }

    @Test
    fun linkOfAnotherHostThatNamesTheStoreIsNotPassedOn() {
        StartApp.createProviders()
        backend(-120, -60)
        // The host only begins with the store's host name, so no link is handed to the splash.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example.org/us/event")))
        assertNull(awaitStarted().getSerializableExtra("_data"))
    }

    @Test
    fun dynamicLinkThatFirebaseCannotResolveOpensItsLinkExtra() {
        StartApp.createProviders()
        backend(-120, -60)
        val event = "https://store.example/us/event"
        // The link extra is what reaches the splash when the dynamic link itself is not resolved.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-links.example/?link=$event")).putExtra("link", event))
        assertEquals(event, (awaitStarted().getSerializableExtra("_data") as DeepLink).link)
    }

    @Test
    fun rootedDeviceShowsForgeryDialogWhoseButtonClosesTheApp() {
        backend(-120, -60)
        val activity = launch(Intent(Intent.ACTION_MAIN), rooted = true)
        val end = System.currentTimeMillis() + 10_000
        // Same polling as awaitStarted, but waiting for the alert dialog the launcher shows.
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_forgery_app), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Closing the dialog starts no other screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun maintenanceWindowOpensMaintenanceScreen() {
        // Window from 30 minutes ago to 30 minutes ahead: now falls inside it.
        backend(-30, 30)
        launch(Intent(Intent.ACTION_MAIN))
        val started = awaitStarted()
        assertEquals(MaintenanceServiceActivity::class.java.name, started.component?.className)
        val date = started.getStringExtra("extra_date").orEmpty()
        // The date extra joins start and end with " ~ "; the assertion message shows the value
        // when it fails.
        assertTrue(date, date.contains(" ~ "))
        // The screen shows the window (it is never paused here: leaving it ends the process).
        val screen = Robolectric.buildActivity(MaintenanceServiceActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ComposeNodes.shows(screen, date))
    }

    @Test
    fun handlerRoutesPushWebLinksHomeLinksAndAppScheme() {
        val seen = mutableListOf<String>()
        // The callbacks are, in order, the country, web and home routes; each records what it
        // received.
        val handler = DeepLinkHandler({ seen += "country" }, { seen += "web:$it" }, { seen += "home:$it" })
        handler.handleDeepLink(DeepLink(DeepLink.Action.PUSH_ALARM, Uri.parse("https://store.example/us/sale")))
        handler.handleDeepLink(DeepLink(DeepLink.Action.DEEP_LINK, Uri.parse("globalshopapp://my/shippingcountry")))
        // The push link goes to the web route and the my/shippingcountry scheme link to the
        // country route; the home route is never called.
        assertEquals(listOf("web:https://store.example/us/sale", "country"), seen)
    }

    @Test
    fun suFilesAreLookedUpInTheAppsDataFolder() {
        // Two levels above filesDir is the folder holding app data folders; the checker is given
        // that path and looks for the package folder in it.
        val data = File(app.filesDir.parentFile!!.parentFile, "eu.chainfire.supersu")
        assertFalse(BuildRootChecker().hasSuFiles(app.filesDir.parentFile!!.parent!!))
        data.mkdirs()
        assertTrue(BuildRootChecker().hasSuFiles(app.filesDir.parentFile!!.parent!!))
        // Removed again so the folder is left as it was found.
        data.delete()
    }
}
