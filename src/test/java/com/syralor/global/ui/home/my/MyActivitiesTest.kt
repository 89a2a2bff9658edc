/*
 * Runs the My screens as the app builds them, against one store-backend stub started for the whole
 * class and named in the syralor.host property. Each test opens a screen, waits until a given text
 * shows and taps Compose nodes. It then checks what the stub recorded for the device, what
 * UrlManager holds, or which activity was started. Waiting is done by settle, which advances the
 * main-looper clock and sleeps so network replies can land. The stub's state, such as device
 * logins, carries over between tests in the class.
 */
package com.syralor.global.ui.home.my

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.syralor.global.R
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.ComposeNodes
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import com.syralor.global.ui.home.my.host.SettingHostActivity
import com.syralor.global.ui.home.my.notifications.NotificationsActivity
import com.syralor.global.ui.home.web.WebActivity
import com.syralor.global.ui.home.web.login.LoginWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storebackend.StoreBackendStub
import java.time.Duration

/** The screens as the app builds them (application, wiring, data layer) against the store backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesTest {
    /**
     * Shared by all tests, so one server runs per class.
     */
    companion object {
        lateinit var backend: StoreBackendStub

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = StoreBackendStub.start()
            // Published before any test runs and cleared in stop.
            System.setProperty("syralor.host", backend.url)
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            // Cleared first so nothing reads the url of a stopped server.
            System.clearProperty("syralor.host")
            backend.stop()
        }
    }

    /**
     * Up to 50 rounds: each advances main-looper time by 100 ms, checks until, then sleeps 20 ms
     * of real time; with the default condition all 50 rounds run, 5 s of looper time.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /**
     * Builds and sets up the activity, then settles until the text shows; if it never does, the
     * caller's own assertions fail.
     */
    private fun <T : Activity> open(type: Class<T>, text: String): T =
        Robolectric.buildActivity(type).setup().get().also { a -> settle { ComposeNodes.shows(a, text) } }

    @Test
    fun shippingCountryChoiceIsStoredSentAndUsedInUrls() {
        val screen = open(ShippingCountryActivity::class.java, "Japan")
        ComposeNodes.click(screen, "Japan")
        // The choice reaches the stub as the device's country code through an asynchronous call.
        settle { backend.devices.values.any { it.countryCode == "JP" } }
        assertTrue(backend.devices.values.any { it.countryCode == "JP" })
        // UrlManager is process-wide, so the choice also changes the home url.
        assertEquals("JP", UrlManager.getCountryCode())
        assertTrue(UrlManager.homeUrl.endsWith("/jp/main"))
    }

    @Test
    fun notificationChannelsComeFromTheServerAndATurnedOnChannelIsSavedThere() {
        val screen = open(NotificationsActivity::class.java, "Benefits and events")
        assertTrue(ComposeNodes.shows(screen, "Order and delivery"))
        // The first switch is the "benefit" channel, off on the server.
        fun root(v: View?): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Merged nodes; the first toggleable node is clicked through its click action.
        root(screen.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        settle { backend.devices.values.any { it.channels["benefit"] == true } }
        assertTrue(backend.devices.values.any { it.channels["benefit"] == true })
    }

    @Test
    fun eachMyMenuEntryOpensItsScreenAndSignOutSignsTheDeviceOut() {
        // Clicks, settles for the full time, then takes the started activity, or null if nothing
        // started.
        fun tap(screen: Activity, name: String): Intent? {
            ComposeNodes.click(screen, name)
            settle()
            return shadowOf(screen).nextStartedActivity
        }
        val signedOut = open(MyActivity::class.java, "Orders")
        assertEquals(LoginWebActivity::class.java.name, tap(signedOut, "Sign in")!!.component!!.className)
        // Orders opens the web screen at the stub's own url plus /my/order_list.
        assertEquals(WebActivity::class.java.name to "${backend.url}/my/order_list",
            tap(signedOut, "Orders")!!.let { it.component!!.className to it.getStringExtra("url") })
        assertEquals(NotificationsActivity::class.java.name, tap(signedOut, "Notifications")!!.component!!.className)
        assertEquals(ShippingCountryActivity::class.java.name, tap(signedOut, "Shipping country")!!.component!!.className)

        // Marks every device on the stub as signed in so My shows Sign out.
        backend.devices.values.forEach { it.loggedIn = true }
        val signedIn = open(MyActivity::class.java, "Sign out")
        // Sign out starts nothing; it asks for confirmation first.
        assertEquals(null, tap(signedIn, "Sign out"))
        val app = signedIn.application
        assertTrue(ComposeNodes.shows(signedIn, app.getString(R.string.mypage_alert_logout)))
        // Confirming signs the device out on the stub.
        tap(signedIn, app.getString(R.string.error_button_ok))
        // The device whose menu My reads is signed out on the stand-in.
        assertTrue(ComposeNodes.shows(open(MyActivity::class.java, "Sign in"), "Sign in"))
    }

    @Test
    fun myAccountAndHostSettingScreensOpen() {
        open(MyActivity::class.java, "Orders")
        // Both host labels appear once the screen settles.
        assertTrue(ComposeNodes.shows(open(SettingHostActivity::class.java, "GLOBAL"), "MEMBER"))
    }
}
