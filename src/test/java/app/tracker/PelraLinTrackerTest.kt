/*
 * Runs the PelraLin tracking pipeline under Robolectric. Two focused tests call initTracker and
 * then drive EventDispatcher and HeartbeatSender directly. The end-to-end test starts a local
 * collector on a free port and points the tracker at it through a system property. It then follows
 * events from configure through the SQLite log to the collector, covering attribution, first-open
 * time, heartbeat sampling and retry after an outage. tearDown stops any collector and clears the
 * host property, so neither carries into the next test.
 */
package app.tracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import collector.CollectorStandIn
import com.navercorp.pelralin.ntrackersdk.PelraLinConversionItem
import com.navercorp.pelralin.ntrackersdk.PelraLinExt
import com.navercorp.pelralin.ntrackersdk.PelraLinExtInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Config
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PelraLinTrackerTest {
    /**
     * Kept in a field so tearDown can stop it even when an assertion fails partway through.
     */
    private var collector: CollectorStandIn? = null

    @After
    fun tearDown() {
        collector?.stop()
        System.clearProperty("syralor.host")
    }

    /**
     * Polls cond every 50 ms until it holds or ms elapse, then checks once more, so a condition
     * that turns true at the deadline still counts. For example, ms 3000 gives about 60 polls.
     */
    private fun waitFor(ms: Long, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { if (cond()) return true; Thread.sleep(50) }
        return cond()
    }

    /**
     * Counts the PELRALIN_EVENTS rows in the tracker's database file, opened read-only so the
     * check itself writes nothing.
     */
    private fun storedRows(context: Context): Long =
        SQLiteDatabase.openDatabase(context.getDatabasePath("pelralin_ext_log_v1.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { DatabaseUtils.queryNumEntries(it, "PELRALIN_EVENTS") }

    /** PelraLin set up as configure does (with the ADID fetch off), with no pipeline started. */
    private fun initTracker(): Application = ApplicationProvider.getApplicationContext<Application>().also {
        // These fields are shared state; the heartbeat test writes sampling info through
        // sharedPreferences and reads it back through getSamplingInfo.
        TrackerPrefs.appContext = it
        TrackerPrefs.sharedPreferences = it.getSharedPreferences("PelraLin_SharedPreference", Context.MODE_PRIVATE)
        PelraLin.instance.init(it, "test-app", setOf(LoggingOption.DISABLE_APP_LIFECYCLE, LoggingOption.DISABLE_ADID), Phase.RELEASE)
    }

    @Test
    fun theDispatcherGoesOnPastAnEventWithNoJsonForm() {
        val app = initTracker()
        val sender = EventSender(app, "http://127.0.0.1", null)
        val dispatcher = EventDispatcher(app, sender).apply { startDispatcher() }
        // NaN has no JSON form, so this payload's bytes are null.
        dispatcher.logChannel.offer(EventPayload(PelraLin.instance, mapOf("type" to "bad", "value" to Double.NaN)))
        // Offered after the bad payload, so its arrival shows the dispatcher kept running past
        // that payload.
        dispatcher.logChannel.offer(EventPayload(PelraLin.instance, mapOf("type" to "good")))
        // Exactly one entry is expected: the NaN payload is dropped rather than queued, and the
        // good one arrives.
        assertTrue(waitFor(3_000) { sender.eventQueue.size() == 1 })
    }

    @Test
    fun aRejectedHeartbeatLeavesTheSamplingInfo() {
        val app = initTracker()
        // commit writes synchronously, so the value is stored before the heartbeat runs.
        TrackerPrefs.sharedPreferences.edit().putString("PelraLin_SamplingInfo", "{\"max_rate\":50}").commit()
        // A transport that answers every request with HTTP 400 and no headers.
        val rejecting = object : HttpTransport { override fun send(request: HttpRequest) = HttpResult(request, 400, LinkedHashMap<Any, Any>(), "bad request") }
        HeartbeatSender(app, "http://127.0.0.1", rejecting).sendHeartbeat()
        // The stored value is unchanged, because a rejected heartbeat neither overwrites nor
        // clears it.
        assertEquals("{\"max_rate\":50}", TrackerPrefs.getSamplingInfo())
    }

    @Test
    fun eventsGoFromConfigureThroughSqliteToTheCollectorInBatches() {
        // Opening and closing a socket on port 0 yields a free port number for the collector.
        val port = ServerSocket(0).use { it.localPort }
        // A rate of 0 for sampled_out goes into the heartbeat answer, which the sampling check
        // further down relies on.
        val server = CollectorStandIn(port).apply { eventRates["sampled_out"] = 0 }.start()
        collector = server
        // Set before configure so the tracker sends to the local collector; tearDown clears it
        // again.
        System.setProperty("syralor.host", server.url)
        val app = ApplicationProvider.getApplicationContext<Application>()

        // What the merged manifest carries from play-services-basement (GoogleApiAvailability requires it).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            android.os.Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        // The manifest's provider starts lifecycle tracking; configure initialises; the first activity starts the pipeline.
        PelraLinExtInitProvider().attachInfo(app, ProviderInfo().apply { authority = "com.syralor.global.PelraLinExtInitProvider" })
        PelraLinExt.configure(app, "test-app")
        // configure must leave the tracker initialised before any event is tracked below.
        assertTrue(Tracker.api.isInitialized())
        // The launched activity is what later produces the app_open conversion awaited below.
        Robolectric.buildActivity(Activity::class.java).setup()

        // The click id in this inflow URI is what attribution_info.gfa_click_id must report on the
        // purchase.
        PelraLinExt.setInflow(Uri.parse("globalshopapp://open?gfa_click_id=g1"))
        // The item's first argument, 2, is what total_quantity reports, and conv_value reports the
        // 1500 given here.
        PelraLinExt.trackPurchaseEvent(1500, arrayOf(PelraLinConversionItem(2, 750, id = "p1")))
        // Polls for up to 10 s until both the purchase and app_open conversions have arrived.
        assertTrue(waitFor(10_000) { server.conversions("purchase").isNotEmpty() && server.conversions("app_open").isNotEmpty() })

        // single fails if the purchase was delivered more than once; each entry pairs the request
        // root with its conversion object.
        val (root, purchase) = server.conversions("purchase").single()
        // The app id given to configure appears as the site id tag in the request root.
        assertEquals("test-app", root.getJSONObject("svc_tags").getString("na.site_id"))
        assertEquals(1500, purchase.getInt("conv_value"))
        assertEquals("p1", purchase.getJSONArray("items").getJSONObject(0).getString("id"))
        assertEquals(2, purchase.getJSONObject("conversion_info").getInt("total_quantity"))
        assertEquals("g1", purchase.getJSONObject("attribution_info").getString("gfa_click_id"))
        // First run: init_ts is the first-open time just stored, not -1.
        val firstOpen = app.getSharedPreferences("PelraLin_SharedPreference", Context.MODE_PRIVATE).getLong("PelraLin_FirstOpenTime", -1)
        // A value above 0 shows that the -1 default was not returned, so the key was stored during
        // this run.
        assertTrue(firstOpen > 0)
        assertEquals(firstOpen, root.getJSONObject("env").getLong("init_ts"))

        // The heartbeat's sampling answer is stored and read back.
        assertTrue(waitFor(5_000) { server.heartbeats.isNotEmpty() && !PelraLin.instance.shouldSample("sampled_out") })
        // A type with no rate in the answer stays sampled.
        assertTrue(PelraLin.instance.shouldSample("purchase"))

        // Collector down: the event waits in SQLite, then arrives once the collector is up again.
        server.stop()
        PelraLinExt.trackInAppPurchaseEvent(300)
        // Waits until the new event is stored as one row.
        assertTrue(waitFor(3_000) { storedRows(app) == 1L })
        Thread.sleep(1_500)
        // After a further 1.5 s, the row is still there, so the failed sends did not drop it.
        assertEquals(1L, storedRows(app))
        // Starts again on the same port, so the retried send can reach it.
        server.start()
        assertTrue(waitFor(15_000) { server.conversions("in_app_purchase").isNotEmpty() })
        // The delivered conversion carries nlog_retry 1, marking it as a retried send.
        assertEquals(1, server.conversions("in_app_purchase").single().second.getInt("nlog_retry"))
        // The row is deleted once it has been delivered.
        assertTrue(waitFor(2_000) { storedRows(app) == 0L })
        // General events reach the collector alongside the conversions.
        assertFalse(server.events.isEmpty())
    }
}
