/*
 * Thin wrappers over android.util.Log. log and d both go through a Tagged instance at debug level,
 * i writes at info level directly, and tag builds a new Tagged on each call.
 */
package logging

import android.util.Log

/** App log: a default tag for `log`/`d`/`i`, and `tag(name)` for a named tag. */
object Logger {
    private const val DEFAULT_TAG = "SYRALOR"

    fun log(message: String) = d(message)

    fun d(message: String) = tag(DEFAULT_TAG).debug(message)

    fun i(message: String) {
        Log.i(DEFAULT_TAG, message)
    }

    fun tag(name: String) = Tagged(name)

    class Tagged(private val name: String) {
        fun debug(message: String) {
            Log.d(name, message)
        }

        fun error(message: String) {
            Log.e(name, message)
        }
    }
}
