/*
 * Runs SplashActivity under Robolectric against a StoreBackendStub on loopback and checks where
 * each server answer leads it. backend() seeds and starts the server and puts its url in
 * syralor.host, startSplash() then creates the activity, and shows, click and until drive that
 * activity while stepping the paused main looper. Tests set or clear the app's stored answers
 * through hostApi before the splash starts, and tearDown stops the server and clears the property.
 */
package com.syralor.global.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.ComposeNodes
import com.syralor.global.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storebackend.StoreBackendStub
import java.time.Duration

/**
 * The splash against the stand-in backend: onboarding, forced update, unverified, sign-out, errors.
 * The phone is set to France, a country the store doesn't serve, unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR")
class SplashFlowTest {
    /**
     * Robolectric creates the manifest's application class for each test, and the cast throws if
     * that class is not GlobalApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as GlobalApplication
    private var stub: StoreBackendStub? = null

    @After
    fun tearDown() {
        stub?.stop()
        System.clearProperty("syralor.host")
    }

    /**
     * Overrides are merged over the seed's versions object, with later keys winning. A String
     * becomes a JSON string and a List of Strings a JSON array, so mapOf("minimum" to "9.0.0")
     * replaces only minimum, and any other value type throws ClassCastException. Port 0 lets the
     * server pick a free port.
     */
    private fun backend(port: Int = 0, versions: Map<String, Any> = emptyMap()) {
        val seed = StoreBackendStub.load(StoreBackendStub.defaultDataFile())
        val v = seed["versions"]!!.jsonObject + versions.mapValues { (_, x) ->
            if (x is List<*>) JsonArray(x.map { JsonPrimitive(it as String) }) else JsonPrimitive(x as String)
        }
        stub = StoreBackendStub.start(port, JsonObject(seed + ("versions" to JsonObject(v))))
        // This is set before startSplash, so the app is pointed at this server from its first
        // request.
        System.setProperty("syralor.host", stub!!.url)
    }

    private fun text(id: Int) = app.getString(id)

    private lateinit var activity: SplashActivity

    private fun shows(text: String) = ComposeNodes.shows(activity, text)

    private fun click(text: String) {
        ComposeNodes.click(activity, text)
        // Advances the main looper's clock by 500 ms, so the click's handlers and short delayed UI
        // work run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * The condition is checked before each round, so a condition already met returns at once. Each
     * round idles the looper by 100 ms of simulated time and sleeps 20 ms of real time, so network
     * threads and the server can progress; the wait fails after 15 s of wall-clock time.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen: ${ComposeNodes.texts(activity)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun startSplash(): SplashActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        return activity
    }

    @Test
    fun firstRunStoresBothAnswersThenGoesHome() {
        backend()
        // The preference store outlives a test's application: clear what earlier tests answered.
        runBlocking { app.hostApi.saveAdvertiseAgreement(null); app.hostApi.saveAutoLogin(null) }
        startSplash()
        until("shipping page") { shows(text(R.string.location_popup_title_app)) }
        // Japan is clicked after the United States and JP is expected to be saved, so the last
        // choice before the confirm button is the one stored.
        click("United States (USD)")
        click("Japan (JPY)")
        click(text(R.string.location_popup_button_app))
        until("notification page") { shows(text(R.string.notif_popup_title01)) }
        click(text(R.string.notif_popup_button_yes))
        until("home") { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("JP", runBlocking { app.hostApi.getShippingCountry() }?.code)
        assertEquals(true, runBlocking { app.hostApi.getAdvertiseAgreement() })
        // The device record reaches the server after home starts, so this polls the server's
        // devices map; receivePush follows the yes on the notification page.
        until("device update") { stub!!.devices.values.any { it.receivePush && it.countryCode == "JP" } }
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun firstRunOnAPhoneSetToJapanStoresJapanWithoutThePicker() {
        backend()
        runBlocking { app.hostApi.saveAdvertiseAgreement(null) }
        startSplash()
        // No shipping choice is clicked here, so JP must come from the phone's locale.
        until("notification page") { shows(text(R.string.notif_popup_title01)) }
        assertEquals("JP", runBlocking { app.hostApi.getShippingCountry() }?.code)
    }

    @Test
    fun forcedUpdateShowsUpdateScreenWhoseButtonOpensTheStore() {
        // The server forces an update for a parseable app version below the minimum, so 9.0.0
        // sends the app to the update screen.
        backend(versions = mapOf("minimum" to "9.0.0"))
        startSplash()
        until("update screen") { shows(text(R.string.update_maintitle)) }
        click(text(R.string.update_button))
        assertEquals("market://details?id=com.syralor.global", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun forcedUpdateButtonSitsBelowTheUpdateText() {
        backend(versions = mapOf("minimum" to "9.0.0"))
        startSplash()
        val subtitle = app.getString(R.string.update_subtitle, "2.4.0")
        until("update screen") { shows(subtitle) }
        val button = ComposeNodes.bounds(activity, text(R.string.update_button))
        // Compares pixel bounds: the button's top may touch the subtitle's bottom but not rise
        // above it.
        assertTrue(button.top >= ComposeNodes.bounds(activity, subtitle).bottom)
    }

    @Test
    fun unverifiedVersionClosesTheSplash() {
        // The server sends isVerify false only when the app version equals a listed entry, so this
        // test expects the app to report 1.0.0.
        backend(versions = mapOf("unverified" to listOf("1.0.0")))
        val activity = startSplash()
        until("finish") { activity.isFinishing }
    }

    /** Also signs out of Facebook and Google: needs their SDK set-up in the manifest (FacebookInitProvider, gms version). */
    @Test
    fun deviceSignedInElsewhereIsSignedOutWithDialog() {
        // A device creates the manifest's providers at process start; Robolectric creates none of them.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        backend()
        runBlocking {
            app.hostApi.saveShippingCountry(ShippingCountry(code = "US", name = "United States", languageCode = "en", currencyCode = "USD"))
            app.hostApi.saveAdvertiseAgreement(true)
            app.hostApi.saveAutoLogin(AutoLogin("someone-else", "old-password"))
        }
        startSplash()
        // The saved login matches no seed account, so the device status reply is NOT_LOGIN_DEVICE
        // carrying this message, which the dialog shows.
        until("sign-out dialog") { shows("Please sign in again.") }
        until("auto-login cleared") { runBlocking { app.hostApi.getAutoLogin() } == null }
    }

    @Test
    fun unreachableServerShowsErrorScreenWhoseRetryGoesOn() {
        backend()
        val port = stub!!.url.substringAfterLast(':').toInt()
        stub!!.stop()
        startSplash()
        until("error screen") { shows(text(R.string.error_refresh)) }
        assertTrue(shows(text(R.string.error_500_maintitle)))
        // Restarting on the same port keeps the url in syralor.host valid, so the retry can reach
        // the server.
        backend(port)
        click(text(R.string.error_refresh))
        until("shipping page") { shows(text(R.string.location_popup_title_app)) }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
