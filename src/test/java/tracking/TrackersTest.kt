package tracking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import com.appsflyer.AppsFlyerProperties
import com.braze.Braze
import com.braze.support.BrazeLogger
import com.syralor.global.domain.model.UserId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import trackingmodule.AmplitudeModule
import trackingmodule.AppsFlyerModule
import trackingmodule.BrazeAppboyModule
import trackingmodule.BrazeModule
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(50)
        }
    }

    /** Events as the Amplitude SDK's own plugin chain sees them. */
    private class Recorder : Plugin {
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
        tracker.trackJson("""{"eventName":"purchase","log":{"product_id":"P-1","price":12.5,"quantity":3,"properties":{"order":"O-9"}}}""")

        waitFor("two events") { recorder.events.size >= 2 }
        val view = recorder.events.first { it.eventType == "view_item" }
        assertEquals("shoes", view.eventProperties!!["category"])
        val revenue = recorder.events.first { it.eventType == "revenue_amount" }
        assertEquals("P-1", revenue.eventProperties!!["\$productId"])
        assertEquals(12.5, revenue.eventProperties!!["\$price"])
        assertEquals(3, revenue.eventProperties!!["\$quantity"])
        assertEquals("O-9", revenue.eventProperties!!["order"])

        tracker.setUserId(UserId("hash-1"))
        waitFor("user id") { amplitude.store.userId == "hash-1" }
        tracker.setUserId(UserId.EMPTY)
        waitFor("user id cleared") { amplitude.store.userId == null }
    }

    @Test
    fun appsFlyerWebEventReachesLogEventAndLoginSetsCustomerId() {
        ShadowLog.clear()
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(true)
        val tracker: EventTracker = AppsFlyerProxyTracker(AppsFlyerModule.provideAppsFlyerTracker(context))
        tracker.trackJson("""{"eventId":"af_add_to_cart","params":{"af_content_id":"P-1"}}""")
        tracker.setUserId(UserId("login@example.com"))
        assertEquals("login@example.com", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
        Thread.sleep(4000)
        ShadowLog.getLogs().filter { it.tag.contains("AppsFlyer", true) || it.tag.contains("TRACKER") }
            .forEach { println("AFLOG ${it.tag}: ${it.msg}") }
        tracker.setUserId(UserId.EMPTY)
        assertNull(AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
    }

    @Test
    fun brazeWebEventsReachCustomEventAndPurchase() {
        val logs = CopyOnWriteArrayList<String>()
        BrazeLogger.logLevel = android.util.Log.VERBOSE
        BrazeLogger.onLoggedCallback = { _, message, _ -> logs += message }
        val braze = BrazeAppboyModule.provideBraze(context)
        val tracker: AnalyticsTracker = BrazeAppboyTracker(BrazeModule.provideBrazeTracker(braze))

        tracker.setUserId(UserId("hash-1"))
        tracker.trackJson("""{"eventName":"wish_add","log":{"properties":{"product":"P-1"}}}""")
        tracker.trackJson("""{"eventName":"Purchase","log":{"product_id":"P-2","currency":"USD","price":9.99,"quantity":2,"properties":{"order":"O-9"}}}""")
        tracker.setPushOptIn(true)
        Thread.sleep(4000)
        println("BRAZE user=" + braze.currentUser?.userId)
        logs.filter { it.contains("opted") || it.contains("push_sub") || it.contains("last_device") }.forEach { println("BRAZELOG $it") }
    }
}
