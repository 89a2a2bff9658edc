/*
 * Static entry points that initialize the tracker, send conversion events and record inflow URIs
 * by handing off to Tracker.api or TrackerPrefs. Every purchase shortcut funnels into
 * trackConversionEvent, which builds one payload map from an optional value and an optional item
 * array. setInflow checks Tracker.api.isInitialized() and only logs an error if configure has not
 * run yet.
 */
package com.navercorp.pelralin.ntrackersdk

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import tracker.LoggingOption
import app.tracker.TrackerLog
import tracker.Phase
import app.tracker.Tracker
import app.tracker.TrackerPrefs

/**
 * tracker-sdk core의 Tracker를 얇게 감싸는 wrapper.
 *  - 내부에서 Tracker.api.{initialize, trackConversion} / TrackerPrefs.saveClickIds 로 위임.
 */
@Keep
class PelraLinExt {
  @Keep
  companion object {
    private val TAG = PelraLinExt::class.java.simpleName

    @JvmStatic @JvmOverloads @Synchronized fun configure(context: Context?, serviceID: String, phase: PelraLinExtPhase = PelraLinExtPhase.RELEASE) {
      Tracker.api.initialize(context, serviceID, if (phase == PelraLinExtPhase.RELEASE) Phase.RELEASE else Phase.DEBUG, setOf(LoggingOption.DISABLE_APP_LIFECYCLE))
    }
    @JvmStatic @JvmOverloads fun trackConversionEvent(name: PelraLinConversionEvent, value: Number? = null, items: Array<PelraLinConversionItem>? = null) {
      // The totals are plain sums over the items, not quantity times amount. Quantities 2 and 3
      // with amounts 1000 and 500.5 give total_quantity 5 and total_pay_amount 1500.5, and an
      // empty array gives 0 and 0.0.
      val conversionInfo = items?.let { mapOf("total_quantity" to it.sumOf { item -> item.quantity }, "total_pay_amount" to it.sumOf { item -> item.payAmount.toDouble() }) }
      // The value is cleaned the same way as item amounts, so NaN or infinity becomes 0 and null
      // stays null.
      val convValue = value?.let { if (it.toDouble().isNaN() || it.toDouble().isInfinite()) 0 else it }
      val itemsMapList = items?.map { it.toMap() }
      // Keys whose source was null are left out, so a call with neither a value nor items sends an
      // empty map.
      val map: Map<String, Any> = listOfNotNull(
        convValue?.let { "conv_value" to it },
        itemsMapList?.let { "items" to it },
        conversionInfo?.let { "conversion_info" to it }
      ).toMap()
      Tracker.api.trackConversion(name.eventName, map)
    }
    @JvmStatic @JvmOverloads fun trackInAppPurchaseEvent(value: Number, items: Array<PelraLinConversionItem>? = null) = trackConversionEvent(PelraLinConversionEvent.IN_APP_PURCHASE, value, items)
    @JvmStatic @JvmOverloads fun trackPurchaseEvent(value: Number, items: Array<PelraLinConversionItem>? = null) = trackConversionEvent(PelraLinConversionEvent.PURCHASE, value, items)
    /**
     * This overload and the other item-only ones send no conv_value, so any amount comes only from
     * the items and conversion_info.
     */
    @JvmStatic fun trackInAppPurchaseEvent(items: Array<PelraLinConversionItem>) = trackConversionEvent(PelraLinConversionEvent.IN_APP_PURCHASE, null, items)
    @JvmStatic fun trackPurchaseEvent(items: Array<PelraLinConversionItem>) = trackConversionEvent(PelraLinConversionEvent.PURCHASE, null, items)
    @JvmStatic fun trackConversionEvent(name: PelraLinConversionEvent, items: Array<PelraLinConversionItem>?) = trackConversionEvent(name, null, items)
    @JvmStatic @Synchronized fun enableDebugLog(enable: Boolean) { TrackerLog.debugEnabled = enable }
    @JvmStatic fun setInflow(uri: Uri?) {
      // A null URI is ignored without any log, unlike the uninitialized case, which logs an error.
      if (uri == null) return
      if (Tracker.api.isInitialized()) {
        val msg = "setInflow API called successfully. (inflow uri - [$uri])"
        if (TrackerLog.debugEnabled) Log.d("PelraLin.$TAG", msg)
        // The click ids from the URI are stored first, and then an app_open conversion is reported
        // with no payload.
        TrackerPrefs.saveClickIds(uri)
        Tracker.api.trackConversion("app_open", null)
      } else Log.e("PelraLin.$TAG", "PelraLin SDK is not initialized.")
    }
  }
}
