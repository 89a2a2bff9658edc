package com.syralor.global.base

/** Marker for the screen events a [BaseViewModel] handles. */
interface UiEvent

/** Marker for a screen's state. */
interface UiState

/** Marker for a one-shot effect a screen consumes. */
interface UiEffect
