/*
 * Home screen state: the country code from the last load, empty until then.
 */
package com.syralor.global.ui.home

import com.syralor.global.base.UiState

data class State(
	val previousCountryCode: String = ""
) : UiState
