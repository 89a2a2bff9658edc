/*
 * Content provider used only for its startup hooks, which Android runs while the app process
 * starts. It rejects a placeholder authority before attaching and then creates an
 * ActivityLifecycleTracker for the application. Every data operation is a stub that returns null
 * or 0.
 */
package com.navercorp.pelralin.ntrackersdk

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.annotation.Keep
import app.tracker.ActivityLifecycleTracker
import app.tracker.TrackerLog

@Keep
class PelraLinExtInitProvider : ContentProvider() {
  companion object {
    private val TAG = PelraLinExtInitProvider::class.simpleName
    const val EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY = "com.navercorp.pelralin.sdk.PelraLinExtInitProvider"
  }
  private val appStartTime: Long = SystemClock.elapsedRealtime()
  override fun attachInfo(context: Context, info: ProviderInfo) {
    val msg = "authority name : ${info.authority}"
    if (TrackerLog.debugEnabled) Log.d("PelraLin.$TAG", msg)
    // This check runs before super.attachInfo, which is what calls onCreate. A manifest that still
    // carries this literal authority therefore fails at startup before the lifecycle tracker is
    // created.
    if (EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY == info.authority) throw IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.")
    super.attachInfo(context, info)
  }
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun onCreate(): Boolean {
    if (TrackerLog.debugEnabled) Log.d("PelraLin.$TAG", "PelraLinExt Init Provider Create.")
    // This needs the provider's context to be an Application, because the cast throws a
    // ClassCastException otherwise.
    ActivityLifecycleTracker(context as Application)
    return false
  }
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
