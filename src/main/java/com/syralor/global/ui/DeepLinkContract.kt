/*
 * Declares the launcher's UI contract: one empty state object and two effects for the two outcomes
 * of the root check.
 */
package com.syralor.global.ui

import com.syralor.global.base.UiEffect
import com.syralor.global.base.UiState

/** The launcher keeps no state of its own. */
object DeepLinkState : UiState

sealed interface DeepLinkEffect : UiEffect {
    /** Not rooted: go on with the maintenance check and the link. */
    data object ProcessIntent : DeepLinkEffect

    /** Rooted: show the forgery dialog that closes the app. */
    data object ForgeryApp : DeepLinkEffect
}
