/*
 * Gathers a snapshot of device, app and SIM properties into read-only fields, each computed once
 * when the object is built. Most values come from Build, system services and the package manager
 * through private helpers in the companion object. firstOpenTime is read through TrackerPrefs,
 * which may also write a timestamp to preferences during construction. The SIM and version helpers
 * catch their exceptions and return "" or "-" instead of throwing.
 */
package app.tracker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat

import java.util.Locale

/*
 * Collects device information.
 * Create only after TrackerPrefs has been initialized.
 */
internal class DeviceInfo(appContext: Context) {

    val deviceModel: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE
    /**
     * A null secure setting becomes an empty string, so the field is never null.
     */
    val androidId: String = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    val packageName: String = appContext.packageName
    val firstOpenTime: Long = TrackerPrefs.getFirstOpenTime()
    val appVersion: String = appVersionName(appContext)
    val appVersionCode: String = appVersionCode(appContext)
    val simOperator: String = simOperatorInfo(appContext)
    val screenSize: String = screenSize(appContext)
    val screenLayout: String = screenLayoutSize(appContext)
    val totalStorage: Long = totalStorageBytes()
    val bootTime: Long = bootTimeMillis()
    val locale: String = Locale.getDefault().toString()

    private companion object {

        // Width comes first, then height, both in raw pixels, e.g. "1080x2340".
        fun screenSize(context: Context) : String {
            val dm: DisplayMetrics = context.resources.displayMetrics
            return "${dm.widthPixels}x${dm.heightPixels}"
        }

        // The lint warning is suppressed because READ_PHONE_STATE is checked at runtime below; the
        // TelephonyManager fallback runs whether or not the permission is granted.
        @SuppressLint("MissingPermission")
        fun simOperatorInfo(context: Context) : String {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    // A null subscription list becomes empty, which joins to "" and falls through
                    // to the TelephonyManager lookup.
                    val infos = sm.activeSubscriptionInfoList.orEmpty().joinToString(",") {
                        it.run {
                            // Below Q each SIM contributes "", so the SIMs join to commas alone
                            // (none for a single SIM) and fall through.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Each active SIM on Q and later becomes "mcc_mnc", so two SIMs
                                // join to something like "310_260,310_410".
                                this.mccString + "_" + this.mncString
                            } else {
                                ""
                            }
                        }
                    }
                    // Trimming commas lets a string made only of separators fall through instead
                    // of being returned.
                    if (infos.trim(',').isNotEmpty()) {
                        return infos
                    }
                }
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val mccMnc = tm.simOperator
                if (!mccMnc.isNullOrEmpty()) {
                    // simOperator is the MCC (three digits) followed by the MNC, so "310260"
                    // becomes "310_260".
                    val mcc = mccMnc.substring(0, 3)
                    val mnc = mccMnc.substring(3)
                    return "${mcc}_${mnc}"
                }
            } catch (ex: Exception) { }
            // Reached when no source gave an operator or when any exception was swallowed above.
            return ""
        }

        fun screenLayoutSize(context: Context) : String {
            // Only the size bits are kept, as a decimal string; SCREENLAYOUT_SIZE_NORMAL yields
            // "2".
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK).toString()
        }

        fun appVersionName(context: Context): String {
            return try {
                context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName ?: "-"
            } catch (ex: Exception) {
                "-"
            }
        }

        fun appVersionCode(context: Context): String {
            return try {
                // On P and later the long version code is used; older releases only offer the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode.toString()
                }
            } catch (ex: Exception) {
                "-"
            }
        }

        // Total size of the data partition is block count times block size, e.g. 1,000,000 blocks
        // of 4096 bytes give 4,096,000,000; any result below 2222222222 is raised to that value.
        fun totalStorageBytes() = StatFs(Environment.getDataDirectory().absolutePath).run {
            val blockCount = this.blockCountLong
            val blockSize  = this.blockSizeLong
            return@run maxOf(blockCount * blockSize, 2222222222L)
        }

        fun bootTimeMillis() : Long {
            // Boot time is estimated as wall-clock now minus time since boot, so one hour of
            // uptime gives the wall-clock moment one hour ago; a clock change shifts the result.
            return maxOf(System.currentTimeMillis() - SystemClock.elapsedRealtime(), 2222222222L)
        }
    }
}
