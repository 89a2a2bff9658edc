package app.tracker

import android.util.Log
import org.json.JSONObject

/** Collector phase: RELEASE posts to the production collector, DEBUG to the staging one. */
enum class Phase { RELEASE, DEBUG }

enum class LoggingOption { DISABLE_ADID, DISABLE_APP_LIFECYCLE, COLLECT_IAB }

interface HttpTransport {
    fun send(request: HttpRequest): HttpResult
}

/** Retry delay of the event sender; 5 s after every success. */
internal class Backoff {
    var delayMillis: Long = 5000L
}

/**
 * The device's sampling bucket (0..99) and the rates of the last heartbeat answer stored under
 * PelraLin_SamplingInfo, e.g. {"max_rate":100,"event_rates":{"session_start":30}}; read on each use.
 */
class SamplingInfo(val bucket: Int) {
    private val answer: JSONObject
        get() = try { JSONObject(TrackerPrefs.getSamplingInfo()) } catch (e: Exception) { JSONObject() }

    val eventRates: Map<String, Int>
        get() = answer.optJSONObject("event_rates")?.let { rates -> rates.keys().asSequence().associateWith { rates.optInt(it, 100) } } ?: emptyMap()

    val maxRate: Int
        get() = answer.optInt("max_rate", 100)
}

/** Runs after the App Set ID step with the install referrer (null where the device has none). */
internal open class ProdInitCallback(val tracker: PelraLin) : InstallReferrerFetcher.ReferrerCallback {
    override fun onResult(installReferrerInfo: InstallReferrerFetcher.InstallReferrerInfo?) {
        if (TrackerLog.debugEnabled) Log.d("PelraLin.w", "install referrer : $installReferrerInfo")
    }
}

internal class DevInitCallback(tracker: PelraLin) : ProdInitCallback(tracker)

internal fun ArrayList<LogEntry>.toJsonArray() = LogEntry.LogEntries.toJsonArray(this)
