package com.syralor.global.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

/**
 * Lifecycle event 에 따라 정의된 액션을 실행하기 위해서 [OnLifecycleEvent] 컴포저블 함수를 사용한다.
 *
 * @param syralorLifecycleEventObserver lifecycle event 에 따른 액션을 선언할 수 있는
 *   [SyralorLifecycleEventObserver]
 */
@Composable
fun OnLifecycleEvent(syralorLifecycleEventObserver: SyralorLifecycleEventObserver) {
    // Read when each event arrives, so an observer passed on recomposition takes effect without
    // re-registering.
    val eventHandler by rememberUpdatedState(syralorLifecycleEventObserver)
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { source, event ->
            eventHandler.onStateChanged(source, event)
        }

        // A newly added observer first receives the events up to the owner's current state.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
