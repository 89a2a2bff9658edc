/*
 * Reports the active network's transport as a short string and whether any active network exists,
 * using ConnectivityManager capabilities.
 */
package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

object NetworkUtil {
    const val WIFI = "wifi"
    const val CELLULAR = "cellular"
    const val NONE = "none"

    fun getNetworkType(context: Context?): String {
        if (context == null) return NONE
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)

        if (capabilities != null) {
            return when {
                // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports
                // reports wifi.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                     // Without READ_PHONE_STATE, the generic cellular label is returned. With it,
                     // the TelephonyManager data network type constant is returned as its number
                     // in text.
                     if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                         CELLULAR
                     } else {
                         val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                         telephonyManager.dataNetworkType.toString()
                     }
                }
                else -> NONE
            }
        }
        return NONE
    }

    fun isConnected(context: Context?): Boolean {
        if (context == null) return false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)
        // Any capabilities object counts as connected; no internet or validated capability is
        // checked.
        if (capabilities != null) {
            return true
        }
        return false
    }
}
