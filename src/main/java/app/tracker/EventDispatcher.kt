/*
 * Runs one background thread that takes payloads from logChannel, turns each into bytes and adds
 * them to the owner's eventQueue. A payload whose toBytes returns null is dropped. While running
 * is false, taking a payload first triggers PelraLin.instance.updateAdid(). Waking delivery means
 * signalling the owner's condition while holding its lock, which is the condition EventSender's
 * delivery loop waits on. startDispatcher must be called before anything arrives, and it does
 * nothing once executor is set.
 */
package app.tracker

import android.content.Context
import android.util.Log
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * On one thread, moves payloads from logChannel into the owner's eventQueue. Only immediate
 * payloads wake delivery.
 */
internal class EventDispatcher(context: Context?, private val owner: EventSender?) {

    /**
     * The loop ends only on interruption, whether seen at the loop check or thrown by take() while
     * blocked.
     */
    inner class DispatchTask: Runnable {
        override fun run() {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.j", ">>>>>>>> start dispatcher task <<<<<<<<")
            var payload: EventPayload
            while (!Thread.interrupted()) {
                try {
                    // Blocks until a payload is available; an interrupt here leaves the loop
                    // through the outer catch.
                    payload = logChannel.take()

                    // The ADID refresh happens before the first payload is queued.
                    if (!running) {
                        PelraLin.instance.updateAdid()
                        running = true
                    }

                    // With a null owner, payloads are still taken from the channel but discarded.
                    owner?.run {
                        payload.toBytes()?.let { eventQueue.enqueue(it) }
                        // A signal is sent only when all three hold: the payload is immediate, the
                        // queue has data and the device is connected. Other payloads wait for the
                        // delivery task's own schedule or a network callback.
                        if (payload.immediate && !eventQueue.isEmpty() && NetworkUtil.isConnected(context)) {
                            try {
                                // Condition.signal requires holding the lock that created the
                                // condition.
                                lock.lockInterruptibly()
                                try {
                                    condition.signal()
                                } finally {
                                    lock.unlock()
                                }
                            } catch (ignored: InterruptedException) {
                            }
                        }
                    }
                } catch (e: InterruptedException) {
                    if (TrackerLog.debugEnabled) Log.d("PelraLin.j", "dispatcher task thread interrupted")
                    break
                }
            }
            if (TrackerLog.debugEnabled) Log.d("PelraLin.j", ">>>>>>>> exit dispatcher task <<<<<<<<")
        }
    }

    /**
     * Stays null until startDispatcher; a non-null value marks the dispatcher as started.
     */
    var executor : ExecutorService? = null
    /**
     * Bounded to 256 payloads.
     */
    val logChannel: ArrayBlockingQueue<EventPayload> = ArrayBlockingQueue(256)
    var running: Boolean = false

    fun startDispatcher() {
        try {
            if (executor != null) {
                if (TrackerLog.debugEnabled) Log.d("PelraLin.j", "dispatcher executor is not terminated")
                return
            }
            // A single thread means exactly one DispatchTask consumes logChannel.
            executor = Executors.newSingleThreadExecutor()
            executor!!.execute(DispatchTask())
        } catch (ignored : Exception) {
        }
        if (TrackerLog.debugEnabled) Log.d("PelraLin.j", "event dispatcher started!")
    }
}
