/*
 * Records each object that reports a throwable in a set with weak keys, so an entry disappears
 * once nothing else references that object. report does nothing until enable has been called.
 * After that it marks the source. When automatic app event logging is on, it hands the throwable
 * to the Facebook SDK's exception analyzer and saves it as CrashShield instrument data. It then
 * passes the throwable to postCrash. isShielded tells callers whether an object has already
 * reported.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {

    private val crashedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    // Posting crashes to the main thread is switched off.
    @JvmStatic
    fun isCrashPostingEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun report(e: Throwable?, src: Any) {
        if (!enabled) {
            return
        }
        crashedObjects.add(src)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        postCrash(e)
    }

    @JvmStatic
    fun isShielded(obj: Any): Boolean {
        return crashedObjects.contains(obj)
    }

    @JvmStatic
    fun postCrash(throwable: Throwable?) {
        // isCrashPostingEnabled always returns false, so this returns here and nothing is posted.
        if (!isCrashPostingEnabled()) return

        val crashShield = object : Runnable {
            override fun run() {
                // The runnable passes itself as src to report, so after it has reported once, any
                // later run returns here instead of throwing again.
                if (isShielded(this)) return
                try {
                    throw RuntimeException(throwable)
                } catch (e: Throwable) {
                    report(e, this)
                }
            }
        }
        Handler(Looper.getMainLooper()).post(crashShield)
    }
}
