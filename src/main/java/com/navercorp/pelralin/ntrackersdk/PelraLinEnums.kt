package com.navercorp.pelralin.ntrackersdk

import androidx.annotation.Keep

@Keep
enum class PelraLinExtPhase { RELEASE, DEBUG }

@Keep
enum class PelraLinConversionEvent(val eventName: String) {
  PURCHASE("purchase"),
  IN_APP_PURCHASE("in_app_purchase")
}
