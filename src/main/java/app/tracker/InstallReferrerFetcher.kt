/*
 * Reports the app's install referrer to a callback. If a fetch time is already stored in shared
 * preferences, it rebuilds InstallReferrerInfo from the stored URL, click time and install time.
 * Otherwise it opens a Play Install Referrer client connection and hands the callback to
 * ReferrerListener. The callback receives null in three cases: a null context, incomplete stored
 * values, or a connection start that throws. InstallReferrerInfo is a value holder whose equality,
 * hash and text form cover all three of its fields.
 */
package app.tracker

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient

internal object InstallReferrerFetcher {
    /**
     * Used with the "PelraLin." prefix in debug logs but bare in the error log.
     */
    val TAG = InstallReferrerFetcher::class.java.simpleName

    class InstallReferrerInfo constructor(referrer: String, clickTimestamp: Long, installTimestamp: Long) {
        val referrer: String = referrer
        val clickTimestamp: Long = clickTimestamp
        val installTimestamp: Long = installTimestamp

        /**
         * Two instances are equal when the referrer strings match by content and both timestamps
         * are identical.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is InstallReferrerInfo) {
                return false
            }
            if (this.referrer != other.referrer) {
                return false
            }
            if (this.clickTimestamp != other.clickTimestamp) {
                return false
            }
            if (this.installTimestamp != other.installTimestamp) {
                return  false
            }
            return true
        }

        override fun hashCode(): Int {
            // Combines the same three fields as equals with multiplier 31, so equal instances hash
            // alike.
            var result = referrer.hashCode()
            result = 31 * result + clickTimestamp.hashCode()
            result = 31 * result + installTimestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "InstallReferrerInfo" +
                "(referrer=" +
                (this.referrer) +
                ", clickTimeStamp=" +
                (this.clickTimestamp) +
                ", installTimestamp=" +
                (this.installTimestamp) +
                ")"
        }
    }

    /**
     * Depending on the path, onResult runs synchronously inside fetchInstallReferrer or later
     * through ReferrerListener.
     */
    interface ReferrerCallback {
        fun onResult(installReferrerInfo: InstallReferrerInfo?)
    }

    @JvmStatic
    fun fetchInstallReferrer(context: Context?, callback: ReferrerCallback) {
        if (context == null) {
            callback.onResult(null)
            return
        }
        var result: InstallReferrerInfo? = null
        // Install referrer 조회가 되었는지 확인.
        val fetchTime = TrackerPrefs.sharedPreferences.getLong("PelraLin_InstallReferrer_FetchTime", 0)
        if (fetchTime > 0L) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.$TAG", "install referrer already fetched")
            // 이미 조회가 완료되었으면 설정에 저장되어 있는 값을 반환.
            val url = TrackerPrefs.sharedPreferences.getString("PelraLin_InstallReferrer_URL", "") ?: ""
            val clickTime = TrackerPrefs.sharedPreferences.getLong("PelraLin_InstallReferrer_Click_Time", 0)
            val installTime = TrackerPrefs.sharedPreferences.getLong("PelraLin_InstallReferrer_Install_Time", 0)
            // All three values must be present. For example, a stored URL with click time 0 yields
            // a null result even though the fetch was marked complete.
            if (url.length > 0 && clickTime > 0L && installTime > 0L) {
                result = InstallReferrerInfo(url, clickTime, installTime)
            }
        } else {
            try {
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                referrerClient.startConnection(ReferrerListener(referrerClient, callback))

                // 조회를 위해 ReferrerListener 를 통해 비동기로 Google Play install referrer library
                // 를 사용하기 때문에 예외적으로 여기선 버로 callback.onResult() 를 호출하지 않고 리턴.
                return
            } catch (e: Exception) {
                // Falls through to report null to the callback.
                Log.e(TAG, "Install referrer fetch fail.")
                e.printStackTrace()
            }
        }
        // Reached only on the cached path and the failure path.
        callback.onResult(result)
    }
}
