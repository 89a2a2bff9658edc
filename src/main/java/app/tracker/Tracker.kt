/*
 * Builds the tracker singleton and exposes the public calls that start, stop and feed it.
 * Api.initialize stores the application context and preferences, validates the app id and runs
 * PelraLin.init. It then creates a Tracker whose EventSender, HeartbeatSender and EventDispatcher
 * share one base URL and transport. Events reach the dispatcher through enqueueEvent, which offers
 * them to its log channel. stop sends an optional session_end event and stops the heartbeat, and
 * trackConversion builds conversion events enriched with stored click ids.
 */
package app.tracker

import android.content.Context
import android.os.SystemClock
import android.util.Log
import java.util.UUID

class Tracker(
    context: Context, httpTransport: HttpTransport
) {
    internal val eventSender: EventSender
    internal val heartbeat: HeartbeatSender
    internal val dispatcher: EventDispatcher

    init {
        // initialize runs PelraLin.init before constructing a Tracker, so the base URL is read
        // after that setup.
        val pelraLinBaseUrl = PelraLin.instance.getBaseUrl()
        TrackerLog.logInfo("using collector $pelraLinBaseUrl")
        eventSender = EventSender(context, pelraLinBaseUrl, httpTransport)
        heartbeat = HeartbeatSender(context, pelraLinBaseUrl, httpTransport)
        dispatcher = EventDispatcher(context, eventSender)
    }


    companion object {
        /**
         * This is non-null only after initialize succeeds, and each send path reads it.
         */
        var current: Tracker? = null
        internal fun enqueueEvent(tracker: Tracker, event: EventPayload) {
            try {
                // A failed offer is logged, and the event is dropped rather than thrown to the
                // caller.
                tracker.dispatcher.logChannel.offer(event)
            } catch (e: Exception) {
                Log.e("PelraLin.w", "failed to offer event to dispatcher.", e)
            }
        }
        val api = Api()
    }

    class Api {
        fun isInitialized(): Boolean {
            return current != null
        }

        @Synchronized
        fun initialize(
            appContext: Context?,
            appID: String,
            phase: Phase,
            loggingOptions: Set<LoggingOption>
        ) {
            if (appContext == null) {
                Log.e("PelraLin.w", "PelraLin initialize fail. Context is null.")
                return
            }
            val context = appContext.applicationContext ?: return
            // Preferences are set before the already-initialized check, so a repeat call still
            // refreshes them.
            TrackerPrefs.appContext = context
            TrackerPrefs.sharedPreferences = context.getSharedPreferences("PelraLin_SharedPreference", Context.MODE_PRIVATE)
            if (isInitialized()) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.w", "PelraLin is already initialized.")
                }
                return
            }

            val networkType = if (PelraLin.instance.useProduction) "external" else "internal"
            TrackerLog.logInfo("-- PelraLin SDK Info ------------")
            TrackerLog.logInfo("- version : 2.0.0 (${networkType})")
            TrackerLog.logInfo("- appID :  ${appID} (corp: external, service: pelralin)")
            TrackerLog.logInfo(
                "- phase : ${
                    when (phase) {
                        Phase.DEBUG -> "debug"
                        Phase.RELEASE -> "release"
                    }
                }"
            )
            TrackerLog.logInfo("- network : default")
            TrackerLog.logInfo("---------------------------------")

            // These checks only log here. stop reads DISABLE_APP_LIFECYCLE again from
            // pelraLin.loggingOptions.
            if (loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                if (TrackerLog.debugEnabled) {
                    Log.w("PelraLin.w", "DISABLE_APP_LIFECYCLE")
                }
            }

            if (loggingOptions.contains(LoggingOption.DISABLE_ADID)) {
                if (TrackerLog.debugEnabled) {
                    Log.w("PelraLin.w", "DISABLE_ADID")
                }
            }

            // Blank ids are rejected, including those made only of spaces or control characters,
            // as are ids longer than 100 characters.
            if (appID.trim { it <= ' ' }.isEmpty()) {
                Log.e("PelraLin.w", "PelraLin initialize fail. Service ID is invalid.")
                return
            }

            if (appID.isEmpty()) {
                Log.e("PelraLin.w", "PelraLin initialize fail. Service ID is empty.")
                return
            }

            if (appID.length > 100) {
                Log.e("PelraLin.w", "PelraLin initialize fail. Service ID exceeds 100 characters.")
                return
            }

            try {
                val pelraLin = PelraLin.instance
                pelraLin.init(context, appID, loggingOptions, phase)
                // current is assigned before fetchAppSetId, so an exception from init, this
                // constructor or fetchAppSetId resets it to null and leaves the SDK uninitialized.
                current = Tracker(
                    context,
                    HttpClient()
                )
                pelraLin.fetchAppSetId(InitTask(context, pelraLin))
            } catch (e: Exception) {
                Log.e("PelraLin.w", "PelraLin initialization is failed. : ${e.message}")
                current = null
            }
        }

        @Synchronized
        fun stop(activityName: String) {
            if (TrackerLog.debugEnabled) {
                Log.i("PelraLin.w", "STOP PelraLin : activity=$activityName")
            }
            // The result is not used; stopping goes on either way.
            isInitialized()
            try {
                val pelraLin = PelraLin.instance
                // The first-ADID conversion is attempted only in production.
                if (pelraLin.useProduction) {
                    collectAdidOnce()
                }
                if (pelraLin.loggingOptions.contains(LoggingOption.COLLECT_IAB)) {
                }

                // session_end requires both sampling approval and app lifecycle logging left
                // enabled.
                if (pelraLin.shouldSample("session_end") && !pelraLin.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                    // Elapsed milliseconds are cut to whole seconds; for example, 125900 ms since
                    // start gives 125.
                    val duration = (SystemClock.elapsedRealtime() - PelraLin.instance.startElapsedTime) / 1000
                    current?.let { tracker ->
                        enqueueEvent(
                            tracker, EventPayload(
                                pelraLin, mapOf(
                                    "type" to "session_end",
                                    "nlog_send_type" to 1,
                                    "heartbeat_cnt" to pelraLin.requestCounter.get(),
                                    "session_duration" to duration,
                                    "screen_name" to activityName
                                )
                            )
                        )
                    }
                }
                // The heartbeat stops even when no session_end was sent. current is not cleared,
                // so the tracker stays initialized.
                current?.heartbeat?.stop()
            } catch (e: Exception) {
                Log.e("PelraLin.w", "failed to stop PelraLin. ", e)
            }
            if (TrackerLog.debugEnabled) {
                Log.i("PelraLin.w", "PelraLin is stopped.")
            }
        }

        fun collectAdidOnce() {
            // The flag is set only once a non-empty ADID is seen, so an empty ADID leaves
            // collection to a later stop. The flag is set even if trackConversion returned early.
            if (!TrackerPrefs.sharedPreferences.getBoolean("PelraLin_ADID_Collected", false)) {
                val adid = PelraLin.instance.adid
                if (adid.isNotEmpty()) {
                    trackConversion(
                        convType = "app_first_adid",
                    )
                    val editor = TrackerPrefs.sharedPreferences.edit()
                    editor.putBoolean("PelraLin_ADID_Collected", true)
                    // commit writes synchronously, so the flag is saved before stop continues.
                    editor.commit()
                }
            }
        }

        fun trackConversion(
            convType: String,
            params: Map<String, Any>? = null
        ) {
            if (!isInitialized()) {
                Log.e("PelraLin.w", "PelraLinExt not initialized, failed to send Log. ($convType)")
                return
            }

            val pelraLin = PelraLin.instance
            // Unsampled conversion types are dropped before any preferences are read.
            if (!pelraLin.shouldSample(convType)) return

            val prefs = TrackerPrefs.sharedPreferences
            val gfaClickId = prefs.getString("PelraLin_GFA_Click_ID", null)
            val saClickId = prefs.getString("PelraLin_SA_Click_ID", null)

            // Only non-empty click ids are kept. When both are missing or empty, the
            // attribution_info key is left out of the event.
            val attributionInfo = if (!gfaClickId.isNullOrEmpty() || !saClickId.isNullOrEmpty()) {
                listOfNotNull(
                    gfaClickId?.takeIf { it.isNotEmpty() }?.let { "gfa_click_id" to it },
                    saClickId?.takeIf { it.isNotEmpty() }?.let { "sa_click_id" to it }
                ).toMap()
            } else {
                null
            }

            // evt_key is a fresh lowercase UUID on each call, and evt_ts is wall-clock
            // milliseconds.
            val eventMap = listOfNotNull(
                "evt_ts" to System.currentTimeMillis(),
                "evt_key" to UUID.randomUUID().toString().lowercase(),
                "evt_source" to "pelralin",
                "type" to "custom.conversion",
                "conv_type" to convType,
                attributionInfo?.takeIf { it.isNotEmpty() }?.let { "attribution_info" to it }
            ).toMap()

            // With plus, eventMap wins on shared keys, so caller params cannot override fields
            // such as type or conv_type.
            val result = params?.plus(eventMap) ?: eventMap
            // na.site_id travels in a separate map from the event fields.
            val payload = EventPayload(pelraLin, result, mapOf("na.site_id" to pelraLin.appId))
            current?.let { enqueueEvent(it, payload) }
        }
    }
}
