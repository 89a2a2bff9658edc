/*
 * Handles the result of setting up an Install Referrer connection. On OK it reads the referrer
 * URL, the click time and the install-begin time, stores them with TrackerPrefs and passes them to
 * the callback. When the feature is unsupported it stores an empty record and reports null, and
 * when the service is unavailable it reports null without storing anything. Once the setup result
 * has been handled the connection is ended, and a later disconnect is only logged.
 */
package app.tracker

import android.os.RemoteException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener

internal class ReferrerListener(
    private val referrerClient: InstallReferrerClient,
    private val callback: InstallReferrerFetcher.ReferrerCallback
) : InstallReferrerStateListener {

    /**
     * A response code not listed here calls no callback, but the connection is still ended below.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin." + InstallReferrerFetcher.TAG, "InstallReferrerClient.InstallReferrerResponse.OK")
                }
                try {
                    val response = referrerClient.installReferrer
                    val referrerUrl = response.installReferrer
                    val referrerClick = response.referrerClickTimestampSeconds
                    val appInstallTime = response.installBeginTimestampSeconds

                    val info = InstallReferrerFetcher.InstallReferrerInfo(referrerUrl, referrerClick, appInstallTime)

                    // The record is stored before the callback runs, so it persists even if the
                    // callback throws.
                    TrackerPrefs.saveInstallReferrer(info)

                    callback.onResult(info)
                } catch (e: RemoteException) {
                    Log.e("PelraLin." + InstallReferrerFetcher.TAG, "InstallReferrer. RemoteException.")
                    e.printStackTrace()
                    callback.onResult(null)
                }
            }
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin." + InstallReferrerFetcher.TAG, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                }
                // An empty URL with zero timestamps is stored for a device without the feature,
                // yet the callback still receives null.
                val info = InstallReferrerFetcher.InstallReferrerInfo("", 0, 0)
                TrackerPrefs.saveInstallReferrer(info)

                callback.onResult(null)
            }
            InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin." + InstallReferrerFetcher.TAG, "InstallReferrerResponse.SERVICE_UNAVAILABLE")
                }
                // do not save
                callback.onResult(null)
            }
        }

        // Any failure while ending the connection is printed and swallowed, so it cannot escape
        // the listener.
        try {
            referrerClient.endConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        if (TrackerLog.debugEnabled) {
            Log.d("PelraLin." + InstallReferrerFetcher.TAG, "onInstallReferrerServiceDisconnected")
        }
    }

}
