/*
 * The one-off results the home view model emits: country check outcome, stored country code and
 * splash image URL.
 */
package com.syralor.global.ui.home

import com.syralor.global.base.UiEffect

sealed interface HomeEffect : UiEffect {
	data class CheckedCountryCode(
		val isDirty: Boolean,
		val countryCode: String
	) : HomeEffect

	data class CountryCode(
		val value: String
	) : HomeEffect

	data class SplashImageUrl(
		val value: String
	) : HomeEffect
}
