/*
 * Works out whether the app is in the foreground by counting started activities across the whole
 * application; init registers it for those callbacks. When the count rises from 0 to 1 and
 * Tracker.api is initialized, it refreshes the PelraLin session id and starts the dispatcher,
 * event sender and heartbeat. It may also send a session_start event. When the count falls back to
 * 0, trackBackground stops the api on the main thread. The paused, created, save-state and
 * destroyed callbacks do nothing.
 */
package app.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlin.concurrent.thread

class ActivityLifecycleTracker(application: Application) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Goes up in onActivityStarted and down in onActivityStopped. For example, A starts (1), B
     * starts (2), A stops (1) and nothing happens; when B stops (0) the app counts as
     * backgrounded.
     */
    @JvmField
    var startedCount = 0

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        val api = Tracker.api
        if (api.isInitialized()) {
            synchronized(api) {
                if (api.isInitialized()) {
                    PelraLin.instance.loggingOptions.contains(LoggingOption.COLLECT_IAB)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            val api = Tracker.api
            if (api.isInitialized()) {
                val screenName = activity.javaClass.simpleName

                // isInitialized is checked again once the api lock is held, because its state can
                // change between the outer check and taking the lock.
                synchronized(api) {
                    if (TrackerLog.debugEnabled) {
                        Log.i("PelraLin.w", "START PelraLin : activity=$screenName")
                    }
                    if (api.isInitialized()) {
                        try {
                            val pelraLin = PelraLin.instance
                            pelraLin.refreshSessionId()

                            Tracker.current?.dispatcher?.startDispatcher()
                            Tracker.current?.eventSender?.startDelivery()

                            if (pelraLin.useProduction) {
                                // AdidUpdateTask runs on a new thread instead of the lifecycle
                                // callback's thread, and only when useProduction is set.
                                thread(block = AdidUpdateTask(pelraLin))
                            }
                            pelraLin.loggingOptions.contains(LoggingOption.COLLECT_IAB)
                            // The session_start event goes out only when sampling for that name
                            // passes and DISABLE_APP_LIFECYCLE is not among the logging options.
                            if (pelraLin.shouldSample("session_start") &&
                                !pelraLin.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                                val instance = PelraLin.instance
                                if (instance != null) {
                                    val payload = EventPayload(
                                        pelraLin,
                                        mapOf(
                                            "type" to "session_start",
                                            "nlog_send_type" to 1,
                                            "screen_name" to screenName,
                                        )
                                    )
                                    instance.trackEvent(payload)
                                }
                            }

                            Tracker.current?.heartbeat?.start()
                        } catch (e: Exception) {
                            Log.e("PelraLin.w", "failed to start PelraLin.", e)
                            // Any exception in the start sequence stops the api with an empty
                            // name, so no partly started state is left running.
                            api.stop("")
                        }
                        if (TrackerLog.debugEnabled) {
                            Log.i("PelraLin.w", "PelraLin is started.")
                        }
                    }
                }
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.$tag", ">>>>> foreground")
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            val api = Tracker.api
            if (api.isInitialized()) {
                val r = Runnable {
                    trackBackground(activity)
                }
                // When called off the main thread, this posts trackBackground to the main looper;
                // otherwise it runs it directly. Either way api.stop runs on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post(r)
                } else {
                    r.run()
                }
            }
        }
    }

    companion object {
        @JvmField
        val tag: String = ActivityLifecycleTracker::class.java.simpleName

        @JvmStatic
        fun trackBackground(activity: Activity) {
            Tracker.api.stop(activity.javaClass.simpleName)
            if (TrackerLog.debugEnabled) {
                Log.d("PelraLin.$tag", ">>>>> background")
            }
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }
}
