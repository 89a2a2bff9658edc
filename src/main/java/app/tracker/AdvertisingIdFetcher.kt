/*
 * Reads the advertising id by binding directly to the Google Play services identifier service and
 * calling its binder interface by hand. fetchAdvertisingId must run off the main thread and first
 * checks that the Play Store package is installed. It then binds and waits for AdServiceConnection
 * to pass the binder through a one-slot queue. After that it makes the transactions and unbinds in
 * every case. Any failure after the package check gives null.
 */
package app.tracker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object AdvertisingIdFetcher {
    @JvmField
    val tag: String = AdvertisingIdFetcher::class.java.simpleName

    class AdInfo(val id: String)

    class AdServiceConnection : ServiceConnection {
        /**
         * One slot: onServiceConnected puts the binder here, and the thread waiting in
         * fetchAdvertisingId takes it.
         */
        val binderQueue = LinkedBlockingQueue<IBinder>(1)
        /**
         * Set before the wait so the same connection cannot be awaited twice. Each call creates a
         * new connection, so in practice it is set only once.
         */
        var bound = false

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                binderQueue.put(service)
            } catch (e: InterruptedException) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    const val VENDING_PACKAGE = "com.android.vending"
    const val GMS_PACKAGE = "com.google.android.gms"
    const val ACTION = "com.google.android.gms.ads.identifier.service.START"
    const val INTERFACE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    @JvmStatic
    fun fetchAdvertisingId(context: Context?): AdInfo? {
        if (context == null) {
            return null
        }

        // poll() below blocks until onServiceConnected runs, and that callback is delivered on the
        // main thread. Calling from there would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread")
        }

        try {
            context.packageManager.getPackageInfo(VENDING_PACKAGE, 0)
        } catch (e: Exception) {
            Log.e("PelraLin.$tag", "$VENDING_PACKAGE is not exist. ${e.message}")
            return null
        }

        val connection = AdServiceConnection()
        val intent = Intent(ACTION)
        intent.setPackage(GMS_PACKAGE)
        try {
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    if (connection.bound) {
                        throw IllegalStateException()
                    }
                    connection.bound = true
                    // Waits up to 10 s for the service to deliver its binder; a timeout gives null.
                    val binder = connection.binderQueue.poll(10, TimeUnit.SECONDS) ?: throw TimeoutException()
                    // Each transaction takes fresh Parcels and recycles them in finally, so they
                    // go back even when transact or readException throws. readException rethrows a
                    // remote error, which the outer catch turns into null.
                    var data = Parcel.obtain()
                    var reply = Parcel.obtain()
                    var id: String
                    try {
                        data.writeInterfaceToken(INTERFACE_DESCRIPTOR)
                        binder.transact(1, data, reply, 0)
                        reply.readException()
                        // The string template turns a null reply into the text "null" rather than
                        // a null id.
                        id = "${reply.readString()}"
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                    // When the first reply equals the all-zero value, id becomes empty and no
                    // second read is made. Otherwise transaction 1 runs again and its reply
                    // replaces id.
                    if (id == "00000000-0000-0000-0000-000000000000") {
                        id = ""
                    } else {
                        data = Parcel.obtain()
                        reply = Parcel.obtain()
                        try {
                            data.writeInterfaceToken(INTERFACE_DESCRIPTOR)
                            binder.transact(1, data, reply, 0)
                            reply.readException()
                            id = "${reply.readString()}"
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                    // Transaction 2 is sent with an int argument of 1. Its int reply is read and
                    // dropped, so it has no effect on the returned AdInfo.
                    data = Parcel.obtain()
                    reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken(INTERFACE_DESCRIPTOR)
                        data.writeInt(1)
                        binder.transact(2, data, reply, 0)
                        reply.readException()
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                    return AdInfo(id)
                } finally {
                    // This runs whether the block returns or throws, but only when bindService
                    // returned true.
                    context.unbindService(connection)
                }
            }
        } catch (e: Exception) {
        }
        // Reached when bindService returns false, or after any exception in the bind block,
        // including TimeoutException.
        return null
    }
}
