/*
 * Handles CheckRoot by running the three RootChecker probes on the IO dispatcher and folding their
 * flags into a RootStatus. ROOT emits ForgeryApp, NONE emits ProcessIntent, and any other status
 * emits no effect. The state never changes, because the initial state is the single DeepLinkState
 * object.
 */
package com.syralor.global.ui

import androidx.lifecycle.viewModelScope
import com.syralor.global.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.root.RootChecker
import app.root.RootStatus

class DeepLinkViewModel(
    private val rootChecker: RootChecker,
) : BaseViewModel<DeepLinkEvent, DeepLinkState, DeepLinkEffect>() {

    override fun handleEvent(event: DeepLinkEvent) {
        when (event) {
            is DeepLinkEvent.CheckRoot -> {
                viewModelScope.launch(Dispatchers.IO) {
                    when (RootStatus.fromFlags(rootChecker.hasTestKeys(), rootChecker.canExecuteSu(), rootChecker.hasSuFiles(event.binaryPath))) {
                        RootStatus.ROOT -> setEffect { DeepLinkEffect.ForgeryApp }
                        RootStatus.NONE -> setEffect { DeepLinkEffect.ProcessIntent }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun createInitialState(): DeepLinkState {
        return DeepLinkState
    }
}
