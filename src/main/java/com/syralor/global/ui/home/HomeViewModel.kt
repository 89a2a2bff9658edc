/*
 * Maps home screen events to preference reads and writes, tracker resets and one-off effects.
 * LoadCountryCode records the stored shipping country code as previousCountryCode and emits it,
 * and CheckCountryCode later compares the current code against that record. Events not listed are
 * ignored.
 */
package com.syralor.global.ui.home

import androidx.lifecycle.viewModelScope
import com.syralor.global.base.BaseViewModel
import com.syralor.global.domain.model.UserId
import kotlinx.coroutines.launch
import repository.PreferencesRepository
import tracking.EventTracker

class HomeViewModel(
	private val amplitudeTracker: EventTracker,
	private val preferencesStorage: PreferencesRepository
) : BaseViewModel<HomeEvent, State, HomeEffect>() {

	override fun createInitialState(): State = State()

	override fun handleEvent(event: HomeEvent) {
		when (event) {
			is HomeEvent.ClearGaClientId -> {
				viewModelScope.launch {
					preferencesStorage.saveGaClientId("")
				}
			}

			is HomeEvent.CheckCountryCode -> {
				viewModelScope.launch {
					// No stored shipping country gives an empty code, so with nothing loaded yet
					// it equals the default and isDirty is false.
					val countryCode = preferencesStorage.getShippingCountry()?.code ?: ""
					// The country counts as changed when it differs from the one last stored in state
					val isDirty = countryCode != uiState.value.previousCountryCode
					setEffect { HomeEffect.CheckedCountryCode(isDirty, countryCode) }
				}
			}

			is HomeEvent.ResetTrackingUser -> {
				amplitudeTracker.setUserId(userId = UserId.EMPTY)
			}

			is HomeEvent.LoadCountryCode -> {
				viewModelScope.launch {
					val countryCode = preferencesStorage.getShippingCountry()?.code ?: ""
					// Saved before the effect is emitted, so later checks compare against this
					// code.
					setState {
						copy(previousCountryCode = countryCode)
					}
					setEffect { HomeEffect.CountryCode(countryCode) }
				}
			}

			is HomeEvent.LoadSplashImageUrl -> {
				viewModelScope.launch {
					val splashImageUrl = preferencesStorage.getSplashImageUrl()
					setEffect { HomeEffect.SplashImageUrl(splashImageUrl) }
				}
			}

			else -> {}
		}
	}
}
