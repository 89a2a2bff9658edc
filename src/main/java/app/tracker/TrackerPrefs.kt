/*
 * Process-wide holder of the app context and shared preferences that persist tracker state: the
 * first-open time, click ids from deep links or the install referrer, install-referrer details and
 * sampling info. Both lateinit fields must be assigned before any method runs, otherwise reading
 * them throws UninitializedPropertyAccessException. Every write uses commit, so each save
 * completes synchronously on the calling thread before the method returns.
 */
package app.tracker

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.util.Patterns

internal object TrackerPrefs {
    private val TAG = TrackerPrefs::class.java.simpleName
    @SuppressLint("StaticFieldLeak")
    lateinit var appContext: Context

    lateinit var sharedPreferences: SharedPreferences

    /**
     * Sources are tried in order: a stored value of zero or more, then a positive "time" from the
     * "ace-param-repo" preferences, then the current time; either of the last two is saved, so
     * later calls return that same value.
     */
    fun getFirstOpenTime(): Long {
        val storedTime = sharedPreferences.getLong("PelraLin_FirstOpenTime", -1)
        if (storedTime >= 0) {
            return storedTime
        }
        // 尝试读取 ace 的时间
        var value = appContext.getSharedPreferences("ace-param-repo", Context.MODE_PRIVATE).getLong("time", -1)
        if (value > 0) {
            if (TrackerLog.debugEnabled) {
                Log.d("PelraLin.$TAG", "update init ts to $value (using ace time)")
            }
            with(sharedPreferences.edit()) {
                this.putLong("PelraLin_FirstOpenTime", value)
                this.commit()
            }
            return value
        }
        // 自生时间
        value = System.currentTimeMillis()
        if (TrackerLog.debugEnabled) {
            Log.d("PelraLin.$TAG", "update init ts to $value")
        }
        with(sharedPreferences.edit()) {
            this.putLong("PelraLin_FirstOpenTime", value)
            this.commit()
        }
        // the freshly stored time is returned at once
        return value
    }

    /**
     * Each id is saved only when its parameter is present, so "?sa_click_id=" stores an empty
     * string; an opaque URI makes getQueryParameter throw, and the error is only logged.
     */
    fun saveClickIds(uri: Uri) {
        try {
            uri.getQueryParameter("gfa_click_id")?.let {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.$TAG", "update gfa_click_id : $it")
                }
                with(sharedPreferences.edit()) {
                    this.putString("PelraLin_GFA_Click_ID", it)
                    this.commit()
                }
            }
            uri.getQueryParameter("sa_click_id")?.let {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.$TAG", "update sa_click_id : $it")
                }
                with(sharedPreferences.edit()) {
                    this.putString("PelraLin_SA_Click_ID", it)
                    this.commit()
                }
            }
        }
        catch (ex: Exception) {
            Log.e("PelraLin.$TAG", uri.toString())
            ex.localizedMessage?.let { Log.e("PelraLin.$TAG", it) }
        }
    }

    fun saveInstallReferrer(info: InstallReferrerFetcher.InstallReferrerInfo)
    {
        if (TrackerLog.debugEnabled) {
            Log.d("PelraLin.$TAG", "update install referrer. ($info)")
        }
        // Referrer details are saved before any parsing, so they are kept even when no click id is
        // found.
        with(sharedPreferences.edit()) {
            this.putLong("PelraLin_InstallReferrer_FetchTime", System.currentTimeMillis())
            this.putString("PelraLin_InstallReferrer_URL", info.referrer)
            this.putLong("PelraLin_InstallReferrer_Click_Time", info.clickTimestamp)
            this.putLong("PelraLin_InstallReferrer_Install_Time", info.installTimestamp)
            this.commit()
        }
        info.referrer?.let { referrer ->
            if (referrer.contains("gfa_click_id") || referrer.contains("sa_click_id")) {
                // Escaping colons keeps text before a colon from being read as a URI scheme; a
                // bare query such as "utm_source=x&gfa_click_id=7" is not a web URL and has no
                // "?", so "?" is prepended and the ids parse as query parameters.
                val referrerUrl : String = referrer.replace(":", "%3A")
                val uri : Uri = Uri.parse(if (!Patterns.WEB_URL.matcher(referrerUrl).matches() && !referrerUrl.contains('?')) ("?" + referrerUrl) else referrerUrl)
                saveClickIds(uri)
            }
        }
    }

    fun getSamplingInfo(): String {
        // An empty string is returned when nothing has been stored.
        return sharedPreferences.getString("PelraLin_SamplingInfo", "") ?: ""
    }
}
