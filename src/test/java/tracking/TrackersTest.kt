/*
 * Feeds JSON events and user ids to the tracker adapters over real Amplitude, AppsFlyer and Braze
 * SDKs built by the trackingmodule providers, then checks what each SDK records. Amplitude is read
 * through a plugin added to its chain, AppsFlyer through its preferences and AppsFlyerProperties,
 * and Braze through its log callback. The SDKs work on their own threads, so checks poll with
 * waitFor.
 */
package tracking

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import com.appsflyer.AppsFlyerProperties
import com.braze.support.BrazeLogger
import com.syralor.global.domain.model.UserId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trackingmodule.AmplitudeModule
import trackingmodule.AppsFlyerModule
import trackingmodule.BrazeAppboyModule
import trackingmodule.BrazeModule
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppsFlyerSdk.reset()

    /**
     * The check runs before each round. Otherwise the round runs what is due on the main looper
     * and sleeps 50 ms, failing after 30 s of wall-clock time.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            // The SDKs' Play-services calls (Amplitude's app set id) finish on the main looper, which only the test runs.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Events as the Amplitude SDK's own plugin chain sees them. */
    private class Recorder : Plugin {
        /**
         * An enrichment plugin sees each event before it is sent; handing the same event back lets
         * it carry on.
         */
        override val type = Plugin.Type.Enrichment
        override lateinit var amplitude: Amplitude
        val events = CopyOnWriteArrayList<BaseEvent>()
        override fun execute(event: BaseEvent): BaseEvent { events += event; return event }
    }

    @Test
    fun amplitudeWebEventsReachTrackAndRevenue() {
        val amplitude = AmplitudeModule.provideAmplitude(context)
        val recorder = Recorder().also { amplitude.add(it) }
        val tracker: EventTracker = AmplitudeTracker(amplitude)

        tracker.trackJson("""{"eventName":"view_item","log":{"properties":{"category":"shoes","count":2}}}""")
        // A purchase is expected as a revenue_amount event. Here product_id, price and quantity
        // become $productId, $price and $quantity, and the inner properties (here order O-9) are
        // merged beside them.
        tracker.trackJson("""{"eventName":"purchase","log":{"product_id":"P-1","price":12.5,"quantity":3,"properties":{"order":"O-9"}}}""")

        waitFor("both events") { recorder.events.count { it.eventType == "view_item" || it.eventType == "revenue_amount" } == 2 }
        val view = recorder.events.first { it.eventType == "view_item" }
        assertEquals("shoes", view.eventProperties!!["category"])
        val revenue = recorder.events.first { it.eventType == "revenue_amount" }
        assertEquals("P-1", revenue.eventProperties!!["\$productId"])
        assertEquals(12.5, revenue.eventProperties!!["\$price"])
        // Values are compared boxed, so the quantity must arrive as an Int 3, not a Long or
        // Double.
        assertEquals(3, revenue.eventProperties!!["\$quantity"])
        assertEquals("O-9", revenue.eventProperties!!["order"])

        tracker.setUserId(UserId("hash-1"))
        waitFor("user id") { amplitude.store.userId == "hash-1" }
        // UserId.EMPTY must clear the user id to null, not set an empty one.
        tracker.setUserId(UserId.EMPTY)
        waitFor("user id cleared") { amplitude.store.userId == null }
    }

    @Test
    fun appsFlyerWebEventReachesLogEventAndLoginSetsCustomerId() {
        val tracker: EventTracker = AppsFlyerProxyTracker(AppsFlyerModule.provideAppsFlyerTracker(context))
        // The SDK's own record of the last event it took in.
        val lastEvent = { context.getSharedPreferences("appsflyer-data", 0).getString("prev_event_name", null) }

        tracker.setUserId(UserId("login@example.com"))
        // The customer id is set at once, while the af_login event is recorded later on the SDK's
        // thread, hence the wait.
        assertEquals("login@example.com", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
        waitFor("af_login") { lastEvent() == "af_login" }

        // AppsFlyer events use eventId and params rather than eventName and log.
        tracker.trackJson("""{"eventId":"af_add_to_cart","params":{"af_content_id":"P-1"}}""")
        waitFor("af_add_to_cart") { lastEvent() == "af_add_to_cart" }

        tracker.setUserId(UserId.EMPTY)
        assertNull(AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
    }

    @Test
    fun brazeWebEventsReachCustomEventAndPurchase() {
        val logged = CopyOnWriteArrayList<String>()
        BrazeLogger.logLevel = android.util.Log.VERBOSE
        // Verbose logging makes Braze report each event it is about to log, and the callback is in
        // place before the instance is built.
        BrazeLogger.onLoggedCallback = { _, message, _ -> if (message.startsWith("Attempting to log event")) logged += message }
        val braze = BrazeAppboyModule.provideBraze(context)
        val tracker: AnalyticsTracker = BrazeAppboyTracker(BrazeModule.provideBrazeTracker(braze))

        tracker.setUserId(UserId("hash-1"))
        tracker.trackJson("""{"eventName":"wish_add","log":{"properties":{"product":"P-1"}}}""")
        tracker.trackJson("""{"eventName":"Purchase","log":{"product_id":"P-2","currency":"USD","price":9.99,"quantity":2,"properties":{"order":"O-9"}}}""")

        waitFor("custom event") { logged.any { it.contains("\"ce\"") && it.contains("\"wish_add\"") && it.contains("\"P-1\"") } }
        // The match uses the spacing of Braze's logged JSON, and the purchase's pid, currency and
        // order must all appear in one message.
        waitFor("purchase") { logged.any { it.contains("\"pid\": \"P-2\"") && it.contains("\"USD\"") && it.contains("\"O-9\"") } }
        assertEquals("hash-1", braze.currentUser?.userId)
    }
}
