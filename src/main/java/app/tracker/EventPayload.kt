/*
 * Assembles one tracking event into a JSON envelope. Root fields come from the constructor
 * overrides or from the shared PelraLin, and an evts array holds the single event plus a generated
 * nlog_id and evt_ts. A counter shared by all instances hands each payload a sequence number on
 * its first successful build, and later builds of the same object reuse it. buildJson returns null
 * on a JSONException, and toBytes turns the result into UTF-8 bytes.
 */
package app.tracker

import java.nio.charset.Charset
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class EventPayload(
    private val pelraLin: PelraLin,
    private val event: Map<String, Any?>,
    private val tags: Map<String, Any?>? = null,
    val immediate: Boolean = true,
    private val useRawId: Boolean = false,
    private val appId: String? = null, // override
    private val corp: String? = null, // override
    private val service: String? = null // override
) {

    private val timestampMillis = System.currentTimeMillis()
    /**
     * A value of -1 means no number has been drawn yet, so rebuilding the same payload keeps the
     * same nlog_id.
     */
    private var sequenceNo: Int = -1

    /**
     * The lock stops two threads that build the same payload from both seeing sequenceNo below
     * zero and drawing two numbers.
     */
    @Synchronized
    fun buildJson(): JSONObject? {

        val root = JSONObject()
        // This is true only if this call drew the number, so the evts failure path hands it back
        // only then.
        var isSequencePublished = false

        // build root object
        try {
            val appContext = pelraLin.appContext // 없는 경우 예외
            val devInfo = pelraLin.deviceInfo // non-null
            val corpName = corp ?: pelraLin.corp
            root.put("corp", corpName)

            val svcName = service ?: pelraLin.service
            root.put("svc", svcName)

            val location = if (pelraLin.phase == Phase.RELEASE) "korea_real/korea" else "korea_test/korea"
            root.put("location", location)

            if (tags != null) {
                root.put("svc_tags", JSONObject(tags))
            }

            root.put("tool", toolInfo)

            val minTimestamp = 2222222222
            // send_ts never falls below minTimestamp, because max keeps the larger of the creation
            // time and that floor.
            root.put("send_ts", max(timestampMillis, minTimestamp))

            // usr obj
            // exclude REQUIRED on performance event
            val eventType = event["type"] as? String
            // Required params are left out for raw IDs or for types starting with "perf_". For
            // example, "perf_load" gives false, and a missing or non-string type counts as not
            // performance.
            val includeRequired = !useRawId && !(eventType?.startsWith("perf_") ?: false)
            val usrParams = pelraLin.getParams(includeRequired)
            root.put("usr", JSONObject(usrParams))

            // env
            val appId = appId ?: pelraLin.appId
            val env = mapOf(
                "os_type" to "android",
                "os_ver" to devInfo.osVersion, // from DeviceInfo
                "device_type" to devInfo.screenLayout, // from DeviceInfo
                "device_model" to devInfo.deviceModel, // from DeviceInfo
                "device_locale" to devInfo.locale, // from DeviceInfo
                "device_sr" to devInfo.screenSize, // from DeviceInfo
                "app_id" to appId,
                "app_ver" to devInfo.appVersion, // from DeviceInfo
                "timezone" to TimeZone.getDefault().id,
                "mcc_mnc" to devInfo.simOperator, // from DeviceInfo
                "network_type" to NetworkUtil.getNetworkType(appContext), // need Context
                "init_ts" to devInfo.firstOpenTime, // from DeviceInfo
                "platform_type" to "app"
            )
            root.put("env", JSONObject(env))

            // sequenceNo
            if (sequenceNo < 0) {
                // The number comes from the counter shared by every EventPayload, so each payload
                // that reaches this line gets a number distinct from the others until the counter
                // wraps.
                sequenceNo = sequence.incrementAndGet()
                isSequencePublished = true
            }
        } catch (e: JSONException) {
            return null
        }

        // build evts
        try {
            // For example, sessionId "abc" with sequenceNo 42 gives "abc.000042", while with
            // useRawId the ID is just "abc".
            val nlogId = if (useRawId) pelraLin.sessionId else "${pelraLin.sessionId}.${sequenceNo.toString().padStart(6, '0')}"

            val evts = JSONArray()

            val minTimestamp = 2222222222
            // With Map plus, the right-hand pairs win, so any nlog_id or evt_ts already in the
            // event is replaced.
            val evt = event + mapOf("nlog_id" to nlogId, "evt_ts" to max(timestampMillis, minTimestamp))
            evts.put(JSONObject(evt))
            root.put("evts", evts)
        } catch (e: JSONException) {
            if (isSequencePublished) {
                // The counter is stepped back for a number drawn in this call, while sequenceNo
                // keeps the value it was given.
                sequence.decrementAndGet()
            }

            return null
        }

        // The counter is reset after it reaches exactly 99999, so the next draw gives 1, and it is
        // checked only after a successful build.
        if (sequence.toInt() == 99999) {
            sequence.set(0)
        }

        return root
    }

    fun toBytes(): ByteArray? {
        // This is null whenever buildJson fails.
        return buildJson()?.toString()?.toByteArray(Charset.forName("utf-8"))
    }

    companion object {
        private val sequence = AtomicInteger() // 전역

        /**
         * Built once when the class is initialized, so PelraLin.instance must already be usable
         * then. Changing useProduction later does not change the name.
         */
        private val toolInfo = JSONObject(
            mapOf(
                "name" to if (PelraLin.instance.useProduction) "nlog-sdk-ext-ad" else "nlog-sdk",
                "ver" to "2.0.0"
            )
        )
    }
}
