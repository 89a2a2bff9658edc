package com.syralor.global.common.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * lifecycle event 에 따라 선언된 액션을 실행한다. 각 액션의 기본 구현은 아무것도 하지 않는다.
 *
 * @see SyralorLifecycleEventObserver.onStateChanged LifecycleEventObserver 콜백
 *
 * @property onCreateAction onCreate lifecycle event 발생시 처리하고자 하는 액션
 * @property onStartAction onStart lifecycle event 발생시 처리하고자 하는 액션
 * @property onResumeAction onResume lifecycle event 발생시 처리하고자 하는 액션
 * @property onPauseAction onPause lifecycle event 발생시 처리하고자 하는 액션
 * @property onStopAction onStop lifecycle event 발생시 처리하고자 하는 액션
 * @property onDestroyAction onDestroy lifecycle event 발생시 처리하고자 하는 액션
 * @property onAnyAction ON_ANY lifecycle event 발생시 처리하고자 하는 액션
 */
class SyralorLifecycleEventObserver(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {},
    onAny: () -> Unit = {}
) : LifecycleEventObserver {
    // Each action defaults to an empty lambda, so events the caller leaves unset are ignored
    // rather than failing.
    private val onCreateAction = onCreate
    private val onStartAction = onStart
    private val onResumeAction = onResume
    private val onPauseAction = onPause
    private val onStopAction = onStop
    private val onDestroyAction = onDestroy
    private val onAnyAction = onAny

    /**
     * 발생한 [Lifecycle.Event] 에 따라 등록된 액션을 실행한다.
     *
     * @param source lifecycle 이벤트를 발생시킨 [LifecycleOwner]
     * @param event 발생한 [Lifecycle.Event]
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Exactly one action runs per event: onAnyAction is not also invoked for a specific event,
        // and source is never passed to any action.
        when (event) {
            // Actions run synchronously inside the lifecycle dispatch, so a slow action delays the
            // other observers of that event.
            Lifecycle.Event.ON_CREATE -> onCreateAction()
            Lifecycle.Event.ON_START -> onStartAction()
            Lifecycle.Event.ON_RESUME -> onResumeAction()
            Lifecycle.Event.ON_PAUSE -> onPauseAction()
            Lifecycle.Event.ON_STOP -> onStopAction()
            Lifecycle.Event.ON_DESTROY -> onDestroyAction()
            Lifecycle.Event.ON_ANY -> onAnyAction()
            else -> return
        }
    }
}
