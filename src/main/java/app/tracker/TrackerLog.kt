/*
 * Holds the shared debug flag; it always logs info messages and logs debug messages only while
 * that flag is set.
 */
package app.tracker

import android.util.Log

internal object TrackerLog {
  /**
   * Every debug log call in these files checks this flag first.
   */
  @JvmField var debugEnabled = false

  @JvmStatic fun logInfo(msg: String) {
    Log.i("PelraLin.".plus("w"), msg)
  }

  @JvmStatic fun logDebug(msg: String) {
    if (debugEnabled) Log.d("PelraLin.".plus("d0"), msg)
  }
}
