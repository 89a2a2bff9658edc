/*
 * Delivers queued events to the server. DeliveryTask runs on a single-thread scheduled executor
 * and drains eventQueue in batches through accept, which posts each batch as JSON to url with path
 * /event; the task then reschedules itself. When the queue is empty or the device is offline, the
 * task blocks on condition until EventDispatcher or NetworkMonitor signals it under lock. The wait
 * happens on the executor's only thread, so nothing else scheduled there runs until the signal.
 * startDelivery must run first, because scheduleTask ignores calls while executor is null.
 */
package app.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.Deflater

internal class EventSender(
  val context: Context?,
  url: String?,
  val requestSender: HttpTransport?
) {
  /**
   * A null url fails construction with NullPointerException.
   */
  private val url: String = url ?: throw NullPointerException("url")
  private val eventPath: String = "/event"
  val lock: ReentrantLock = ReentrantLock()
  val condition: Condition = lock.newCondition()
  /**
   * A null context throws NullPointerException here, so the nullable parameter must in practice be
   * non-null.
   */
  val eventQueue = EventQueue(context!!)
  /**
   * Registered by registerNetworkCallback; its onAvailable signals condition.
   */
  private val networkCallback = NetworkMonitor(this)

  /**
   * Null until startDelivery, and it also serves as that method's "already started" marker.
   */
  private var executor: ScheduledExecutorService? = null

  /**
   * The same instance reschedules itself, so its backoff state carries over between runs.
   */
  inner class DeliveryTask : Runnable, EventQueue.BatchConsumer {
    private val backoff: Backoff = Backoff()

    /**
     * Sends one batch of queued events; throws when the request fails.
     */
    override fun accept(entries: ArrayList<LogEntry>) {
      // An empty array returns without sending any request.
      val jsonArray = entries.toJsonArray()
      if (jsonArray.length() == 0) return

      val content: String = try {
        jsonArray.toString()
      } catch (e : Exception) {
        throw RuntimeException("failed to make content of event request", e)
      }
      if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "send event request: $content")
      val headers = listOfNotNull(
        PelraLin.instance.connectionHeader to "close",
        PelraLin.instance.userAgentHeader to PelraLin.instance.userAgent
      ).toMap().toMutableMap()
      if (TextUtils.isEmpty(content)) throw IllegalArgumentException("content")
      val request = HttpRequest(url, eventPath, headers, content)

      // large bodies are sent deflate-compressed
      val data = request.body
      // Bodies of 4096 bytes or more are compressed; a 4095-byte body is sent unchanged.
      if (data != null && data.size >= 4096) {
        try {
          val deflater = Deflater()
          deflater.setInput(data)
          val outputStream = ByteArrayOutputStream(data.size)
          deflater.finish()
          val buffer = ByteArray(4096)
          while (!deflater.finished()) {
            // deflate returns how many bytes it wrote into buffer; after finish() the loop repeats
            // until all compressed output is flushed.
            outputStream.write(buffer, 0, deflater.deflate(buffer))
          }
          outputStream.close()
          deflater.end()
          val deflated = outputStream.toByteArray()
          if (TrackerLog.debugEnabled) {
            Log.d("PelraLin." + HttpRequest.tag, "deflated : ${data.size} -> ${deflated.size}")
          }
          // Body and header are replaced only if compression completes; any exception leaves the
          // original body and adds no Content-Encoding.
          request.body = deflated
          request.headerFields["Content-Encoding"] = "deflate"
        } catch (ignored: Exception) {
        }
      }

      // A null transport or a null response throws, so the batch counts as failed in drainBatch.
      val response = requestSender?.send(request) ?: throw RuntimeException("networkResponse is null.")

      // A response that is not handled throws, so drainBatch sees the batch as failed.
      if (response.isHandled()) {
        if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "sendRequest process success")
      } else {
        val message = "sendRequest process failed : ${response.describe()}"
        Log.e("PelraLin.h", message)
        throw RuntimeException(response.describe())
      }
    }

    override fun run() {
      // Assumes startDelivery already created executor.
      if (executor!!.isShutdown) return

      // If there is work and a network, the task sends, reschedules and breaks out. Otherwise it
      // waits on condition and rechecks after each signal.
      while (true) {
        if (!eventQueue.isEmpty() && NetworkUtil.isConnected(context)) {
          if (TrackerLog.debugEnabled) Log.d("PelraLin.h", ">>>>>>>> wake up <<<<<<<< ")
          if (eventQueue.isEmpty()) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.h", ">>>>>>>> emtpy <<<<<<<< ")
            scheduleTask(this, delay = 2000)
            return
          }

          try {
            eventQueue.drainBatch(this)
          } catch (e: InterruptedException) {
            // retry later with a growing delay, capped at 5 minutes
            val delay = backoff.delayMillis
            // Triples up to a 5-minute cap. Starting from 5000 after a success, later failures
            // wait 5 s, then 15 s, 45 s, 135 s and then 300 s.
            backoff.delayMillis = minOf(300000L, delay * 3)
            scheduleTask(this, delay = delay)
            return
          }
          // A successful drain resets the backoff and schedules the next run 1 s later.
          backoff.delayMillis = 5000L
          scheduleTask(this, delay = 1000) // wait 1 sec
          break
        }

        if (TrackerLog.debugEnabled) {
          Log.d("PelraLin.h", ">>>>>>>> start wait [${eventQueue.size()}] <<<<<<<<")
        }
        try {
          lock.lockInterruptibly()
          try {
            // await releases the lock while waiting and takes it back on signal; an interrupt ends
            // the task without rescheduling it.
            condition.await()
          } finally {
            lock.unlock()
          }
        } catch (e: InterruptedException) {
          return
        }
      }
    }
  }

  fun registerNetworkCallback() {
    if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "registerDefaultNetworkCallback")
    // Throws when context is null. startDelivery then swallows the exception before creating
    // executor, so delivery never starts.
    val connectivityManager =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    connectivityManager.registerDefaultNetworkCallback(networkCallback)
  }

  fun scheduleTask(task: Runnable?, delay: Long) {
    if (task == null) return
    // Does nothing before startDelivery or after shutdown.
    if (executor == null || executor!!.isShutdown) {
      if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "scheduleTask : executor is shutdown.")
      return
    }
    try {
      // A rejected schedule is swallowed, and the task is not run.
      executor!!.schedule(task, delay, TimeUnit.MILLISECONDS)
    } catch (ignored: Exception) {
    }
  }

  fun startDelivery() {
    try {
      if (executor != null) {
        if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "delivery executor is not terminated")
        return
      }
      // The callback is registered before the executor exists; a signal sent before the task first
      // waits is not kept for it.
      registerNetworkCallback()
      executor = Executors.newSingleThreadScheduledExecutor()
      // The first delivery run starts after 1 s.
      scheduleTask(DeliveryTask(), 1000)
    } catch (ignored: Exception) {
    }
    if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "event delivery started!")
  }
}
