/*
 * Wakes the EventSender delivery loop when a default network becomes available and events are
 * queued, by signalling its condition under its lock. Losing the network is only logged; the
 * delivery task rechecks the queue and connectivity itself once woken.
 */
package app.tracker

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log

internal class NetworkMonitor(private val owner: EventSender) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "network onAvailable")
        // With an empty queue no signal is sent; a later immediate payload from EventDispatcher
        // wakes delivery instead.
        if (!owner.eventQueue.isEmpty() && NetworkUtil.isConnected(owner.context)) {
            try {
                owner.lock.lockInterruptibly()
                try {
                    owner.condition.signal()
                } finally {
                    owner.lock.unlock()
                }
            } catch (ignored: InterruptedException) {
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        if (TrackerLog.debugEnabled) Log.d("PelraLin.h", "network onLost")
    }
}
