/*
 * CheckRoot carries the path that DeepLinkViewModel passes to hasSuFiles.
 */
package com.syralor.global.ui

import com.syralor.global.base.UiEvent

sealed interface DeepLinkEvent : UiEvent {

    data class CheckRoot(val binaryPath: String) : DeepLinkEvent
}
