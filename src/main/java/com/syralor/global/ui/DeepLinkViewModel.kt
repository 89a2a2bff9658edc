package com.syralor.global.ui

import androidx.lifecycle.viewModelScope
import com.syralor.global.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.root.RootChecker
import app.root.RootStatus

class DeepLinkViewModel(
    private val rootCheckable: RootChecker,
) : BaseViewModel<DeepLinkEvent, DeepLinkState, DeepLinkEffect>() {

    override fun handleEvents(event: DeepLinkEvent) {
        when (event) {
            is DeepLinkEvent.CheckRoot -> {
                viewModelScope.launch(Dispatchers.IO) {
                    when (RootStatus.from(rootCheckable.checkSystem(), rootCheckable.checkBinary(event.binaryPath), rootCheckable.checkEnvironment())) {
                        RootStatus.ROOT -> setEffect { DeepLinkEffect.Rooted }
                        RootStatus.NONE -> setEffect { DeepLinkEffect.NotRooted }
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
