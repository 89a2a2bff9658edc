/*
 * Sends a heartbeat event as a one-element JSON array to url with path /heartbeat. On a 2xx
 * response, it stores the response body in shared preferences under PelraLin_SamplingInfo. In
 * production mode start sends a single heartbeat on a new thread; otherwise it sends one every 60
 * s on a Timer, and stop cancels that timer. Request failures are only logged, while a JSON
 * serialization failure throws.
 */
package app.tracker

import android.content.Context
import android.util.Log
import android.text.TextUtils
import androidx.core.content.edit
import org.json.JSONArray
import java.util.Timer
import java.util.TimerTask

internal class HeartbeatSender(
  val context: Context?,
  val url: String?,
  val requestSender: HttpTransport?
) {
  // heartbeat
  private val heartbeatPath = "/heartbeat"
  /**
   * Set only by start outside production mode; cleared by stop.
   */
  private var timer: Timer? = null

  fun sendHeartbeat() {
    // Counted before the connectivity check, so heartbeats skipped while offline still increment
    // the shared counter.
    PelraLin.instance.requestCounter.incrementAndGet()
    if (!NetworkUtil.isConnected(context)) {
      if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "Network is not available. Skip heartbeat.")
      return
    }
    val jsonArray = JSONArray()
    val item = EventPayload(
      PelraLin.instance,
      mapOf<String, Any>("type" to "heartbeat", "nlog_send_type" to 1),
      null,
      true,
      true
    )
    jsonArray.put(item.buildJson())

    val body : String
    try {
      body = jsonArray.toString()
    } catch (e: Exception) {
      throw RuntimeException("failed to make content of event request", e)
    }
    if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "send heartbeat request: $body")

    val headers = listOfNotNull(
      PelraLin.instance.connectionHeader to "close",
      PelraLin.instance.userAgentHeader to PelraLin.instance.userAgent
    ).toMap().toMutableMap()

    val errMsg: String
    if (TextUtils.isEmpty(body)) {
      errMsg = "heartbeat send failed : no data"
    } else {
      val request = HttpRequest(url, heartbeatPath, headers, body)

      val response = requestSender?.send(request)
      // Only status codes 200 to 299 count as success; other codes or a null response fall through
      // to the error log.
      if (response != null && response.statusCode in 200..299) {
        if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "heartbeat send success!")
        response.responseBody?.let {
          // commit = true writes synchronously on the calling heartbeat thread; an empty or absent
          // body leaves the stored value unchanged only when responseBody is null.
          TrackerPrefs.sharedPreferences.edit(commit = true) {
            putString("PelraLin_SamplingInfo", it)
          }
        }
        return
      }
      errMsg = if (response != null) {
        "heartbeat send failed : ${response.describe()}"
      } else {
        "heartbeat send failed"
      }
    }
    Log.e("PelraLin.m", errMsg)
  }

  fun start() {
    // Production mode sends one heartbeat and ignores DISABLE_APP_LIFECYCLE; no timer is created,
    // so stop has nothing to cancel.
    if (PelraLin.instance.useProduction) {
      val thread = Thread(Runnable {
        sendHeartbeat()
      })
      thread.start()
      return
    }
    if (PelraLin.instance.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
      if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "heartbeat collect disabled.")
      return
    }
    if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "start heartbeat")
    timer = Timer()
    // Fixed rate: the first heartbeat runs 100 ms after start, then every 60000 ms on the Timer's
    // own thread.
    timer!!.scheduleAtFixedRate(object: TimerTask() {
      override fun run() {
        sendHeartbeat()
      }
    }, 100L, 60000L)
  }

  fun stop() {
    // Matches start: production mode never created a timer.
    if (PelraLin.instance.useProduction) return

    if (TrackerLog.debugEnabled) Log.d("PelraLin.m", "stop heartbeat")
    timer?.cancel()
    timer = null
  }
}
