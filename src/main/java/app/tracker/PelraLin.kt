/*
 * Holds the tracker's process-wide state: identifiers, common request parameters, the user agent
 * and the sampling bucket. init fills these in and must run before the lateinit fields or
 * shouldSample are used. getBaseUrl picks the collector endpoint from phase and app ID. updateAdid
 * and fetchAppSetId add the advertising ID and App Set ID to params, from a worker thread or from
 * Play services callbacks. refreshSessionId restarts the session ID and the request counter.
 */
package app.tracker

import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo

class PelraLin {
    companion object {
        /**
         * The single shared instance; the URL properties below read it while the companion
         * initializes, after it already exists.
         */
        @JvmField val instance = PelraLin()

        fun getInstance() = instance
        /**
         * useProduction is always true, so the first branch is the one taken for both URLs.
         */
        val stagingBaseUrl: String = (if (getInstance().useProduction) {
            "https://app-tracking-collector-stg.example/nlog/sdk/v1/"
        } else {
            "https://event-collector-stg.example/nlog/sdk/v1/"
        })

        val prodBaseUrl: String = (if (getInstance().useProduction) {
            "https://app-tracking-collector.example/nlog/sdk/v1/"
        } else {
            "https://event-collector.example/nlog/sdk/v1/"
        })

        /**
         * A failure only logs, then still invokes complete, so initialization continues without an
         * App Set ID.
         */
        private fun onAppSetIdFailed(complete: () -> Unit, e: Exception) {
            if (TrackerLog.debugEnabled) Log.i("PelraLin.r", "appSetID update failed.")
            complete.invoke()
        }

        private fun onAppSetIdReceived(tracker: PelraLin, complete: () -> Unit, info: AppSetIdInfo) {
            // Stored under the idfv key; scope 1 is logged as APP and any other value as
            // DEVELOPER.
            tracker.params["idfv"] = info.id
            if (TrackerLog.debugEnabled) {
                Log.i(
                    "PelraLin.r",
                    "appSetID is " + info.id + " (scope: " + (if (info.scope == 1) "APP" else "DEVELOPER") + ")"
                )
            }

            complete.invoke()
        }
    }
    /** Endpoint URL selected by phase, with the app ID appended once it is set. **/
    fun getBaseUrl(): String {
        // DEBUG selects the staging URL and RELEASE the production URL; the app ID is appended
        // only once init has set it.
        val baseUrl = when (phase) {
            Phase.DEBUG -> stagingBaseUrl
            Phase.RELEASE -> prodBaseUrl
        }.let {
            if (this::appId.isInitialized) {
                it + appId
            } else {
                it
            }
        }
        // -Dsyralor.host (the setting that points the store URLs at a local server) points the collector too.
        System.getProperty("syralor.host")?.let { return it.trimEnd('/') + "/nlog/sdk/v1/" + appId }
        return baseUrl
    }
    lateinit var corp: String
    lateinit var service: String
    internal lateinit var deviceInfo: DeviceInfo
    lateinit var samplingInfo: SamplingInfo
    lateinit var userAgent: String
    lateinit var loggingOptions: Set<LoggingOption>

    lateinit var appContext: Context
    lateinit var appId: String
    var deviceId = ""
    var sessionId = ""
    var adid = ""
    var phase = Phase.RELEASE

    /**
     * Concurrent maps, because init, updateAdid and the App Set callback can write to params from
     * different threads.
     */
    val params = ConcurrentHashMap<String, Any>()
    val extraParams = ConcurrentHashMap<String, Any>()
    val useProduction = true

    private val lock = LockHolder()

    @Synchronized
    fun getParams(withExtra: Boolean): Map<String, Any> {
        if (withExtra) {
            // The result is a new merged map in which params wins on duplicate keys, because the
            // right operand of + overrides the left; without extras, the live params map itself is
            // returned.
            return extraParams + params
        }
        return params
    }

    @Throws(NoSuchAlgorithmException::class)
    fun init(context: Context, appId: String, loggingOptions: Set<LoggingOption>, phase: Phase) {
        deviceInfo = DeviceInfo(context)
        this.appContext = context
        this.appId = appId
        corp = "external"
        service = "pelralin"
        this.loggingOptions = loggingOptions
        this.phase = phase

        // A null Android ID becomes an empty string before hashing.
        val androidId: String = Settings.Secure.getString(context.contentResolver, "android_id") ?: ""
        deviceId = HashUtils.md5Hex(androidId).run {
            // An empty hash is replaced by a fixed marker, so deviceId is never empty after this
            // step.
            if (isEmpty()) {
                "CLIENT-ID_GENERATION-FAIL"
            } else {
                this
            }
        }

        val bucket: Int = if (deviceId.isNotEmpty()) {
            try {
                // NOTE: 디바이스 아이디의 마지막 3자리만 떼서 버킷계산
                val lastThreeChars = deviceId.takeLast(3)
                // For example, a tail of "a3f" gives 0xa3f = 2623, and 2623 % 100 = 23. A tail
                // that is not hex, such as the marker's "AIL", throws NumberFormatException.
                Integer.parseInt(lastThreeChars, 16).rem(100)
            } catch (e: RuntimeException) {
                // No rate can be greater than Int.MAX_VALUE, so shouldSample always returns false
                // for this device.
                Int.MAX_VALUE
            }
        } else {
            Int.MAX_VALUE
        }

        samplingInfo = SamplingInfo(bucket)

        userAgent = ("nApps (Android " + deviceInfo.osVersion + "; " + Build.MANUFACTURER + " " + deviceInfo.deviceModel + "; " + appId + "; " + deviceInfo.appVersion + ")")
        // ni carries the hashed device ID.
        params["ni"] = deviceId
        params["ssaid"] = deviceInfo.androidId
        refreshSessionId()
    }

    /**
     * Fixed when the instance is constructed; sessionId is derived from it, while startElapsedTime
     * is reset on each refresh.
     */
    val startTime = System.currentTimeMillis()
    var startElapsedTime: Long = SystemClock.elapsedRealtime()
    private val startTimeStamp: Long = SystemClock.elapsedRealtime()
    val requestCounter = AtomicInteger(0)

    class LockHolder
    val connectionHeader = "Connection"
    val userAgentHeader = "User-Agent"

    fun refreshSessionId() {
        requestCounter.set(0)
        startElapsedTime = SystemClock.elapsedRealtime()
        // The ID is the start time in seconds written in base 32, then the seconds elapsed since
        // start, capped at 32^5-1 and padded to five base-32 digits. For example, 100 seconds
        // after start the suffix is "00034".
        sessionId = startTime.div(1000L).toString(32) + (abs((System.currentTimeMillis() - startTime) / 1000L).coerceAtMost(33554431L).toString(32).padStart(5, '0'))
    }

    /**
     * Fetches the advertising ID from a worker thread, unless disabled in the logging options.
     */
    fun updateAdid() {
        // A call on the main thread only logs an error and changes nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("PelraLin.r", "'UpdateADID' Must be called from Worker Thread!!")
            return
        }
        if (loggingOptions.contains(LoggingOption.DISABLE_ADID).not()) {
            // A null result stores an empty string, which overwrites any earlier ADID.
            val adid = AdvertisingIdFetcher.fetchAdvertisingId(appContext)?.id ?: ""
            this.adid = adid
            params["adid"] = adid
            if (TrackerLog.debugEnabled) Log.d("PelraLin.r", "ADID is $adid")
        }
    }

    /**
     * complete is the InitTask, so install-referrer fetching starts only after the App Set ID
     * attempt ends. That happens immediately when Play services are unavailable, and otherwise in
     * the success or failure listener.
     */
    fun fetchAppSetId(complete: InitTask) {
        try {
            GoogleApiAvailability.getInstance().run {
                if (isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS) {
                    complete.invoke()
                    return@run
                }
                val client = AppSet.getClient(appContext)
                client.appSetIdInfo
                    .addOnSuccessListener {
                        onAppSetIdReceived(this@PelraLin, complete, it)
                    }.addOnFailureListener {
                        onAppSetIdFailed(complete, it)
                    }
            }
        } catch (e: NoClassDefFoundError) {
            // Raised when the App Set classes are absent at runtime; initialization still
            // continues.
            complete.invoke()
        }
    }

    /**
     * Evaluates to null and enqueues nothing when there is no current Tracker.
     */
    internal fun trackEvent(payload: EventPayload) = Tracker.current?.let { Tracker.enqueueEvent(it, payload) }

    fun shouldSample(eventType: String): Boolean {
        // Event types without a configured rate default to 100. For example, bucket 23 with a rate
        // of 50 and a maxRate of 30 is sampled (23 < 30), but bucket 40 is not.
        val eventRate: Int = samplingInfo.eventRates[eventType] ?: 100
        return samplingInfo.bucket < minOf(eventRate, samplingInfo.maxRate)
    }
}
