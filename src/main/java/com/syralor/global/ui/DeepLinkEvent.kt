package com.syralor.global.ui

import com.syralor.global.base.SplashEventBase

sealed interface DeepLinkEvent : SplashEventBase {

    data class CheckRoot(val binaryPath: String) : DeepLinkEvent
}
