package com.syralor.global.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Event -> state/effect view model. Events go to [handleEvent]; state lives in [uiState]; effects are
 * queued (none is lost) and delivered once through [effects].
 */
abstract class BaseViewModel<E : UiEvent, S : UiState, F : UiEffect> : ViewModel() {

    abstract fun createInitialState(): S

    abstract fun handleEvent(event: E)

    private val _uiState: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }
    val uiState: StateFlow<S> by lazy { _uiState.asStateFlow() }

    private val _effects = Channel<F>(Channel.UNLIMITED)
    val effects: Flow<F> = _effects.receiveAsFlow()

    fun setEvent(event: E) = handleEvent(event)

    protected fun setState(reduce: S.() -> S) {
        _uiState.value = _uiState.value.reduce()
    }

    /** Same as [setState]; the lambda may use the receiver or `it`. */
    protected fun reduceState(reduce: S.(S) -> S) {
        val state = _uiState.value
        _uiState.value = state.reduce(state)
    }

    protected fun setEffect(builder: () -> F) {
        _effects.trySend(builder())
    }

    protected fun updateEffect(builder: () -> F) = setEffect(builder)
}
