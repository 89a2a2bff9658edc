/*
 * Debug-only logging behind the shared DEBUGGABLE flag, which is checked on every call.
 */
package sb

import android.util.Log
import com.syralor.global.domain.common.DEBUGGABLE

/** The app's debug log; silent in release builds. */
object DebugLogger {
    fun debug(message: String) {
        if (DEBUGGABLE) Log.d("Syralor", message)
    }
}
