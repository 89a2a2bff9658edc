/*
 * Holds the state of the shipping-country screen and loads the saved country along with the list
 * of countries. Loading starts in init, and the LoadData event runs it again. A ChangeCountry
 * event saves the country, sends its code through the device-information use case, and then sends
 * a toast effect followed by a home effect. When the list fails to load, showError picks the error
 * to show from the network state.
 */
package com.syralor.global.ui.home.my.country

import androidx.lifecycle.viewModelScope
import app.network.api.SettingsApi
import com.syralor.global.base.BaseViewModel
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import com.syralor.global.domain.usecase.GetShippingCountriesUseCase
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.domain.usecase.preferences.GetShippingCountryUseCase
import com.syralor.global.domain.usecase.preferences.SetShippingCountryUseCase
import kotlinx.coroutines.launch

open class ShippingCountryViewModel(
    private val settingsApi: SettingsApi,
    private val shippingCountryListUseCase: GetShippingCountriesUseCase,
    private val getShippingCountryUseCase: GetShippingCountryUseCase,
    private val setShippingCountryUseCase: SetShippingCountryUseCase,
    private val updateDeviceInformationUseCase: UpdateDeviceInformationUseCase,
) : BaseViewModel<ShippingCountryEvent, ShippingCountryState, ShippingCountryEffect>() {
    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            // The saved country is read before the list is fetched, and a null value means no
            // country is saved.
            val currentCountry = getShippingCountryUseCase()
            val countryListResult = shippingCountryListUseCase(Unit)
            // Error and PublicApiError both become ServiceConnection, and on failure the current
            // country and the list keep their earlier values.
            when (countryListResult) {
                is Result.Success -> {
                    reduceState {
                        // The current country falls back to the first list entry, and to a default
                        // ShippingCountry() if the list is empty; for example, no saved country
                        // and a list of [A, B] gives A.
                        it.copy(
                            isLoading = false,
                            error = Error.None,
                            currentShippingCountry = currentCountry ?: if (countryListResult.data.isNotEmpty()) countryListResult.data.first() else ShippingCountry(),
                            countryList = countryListResult.data
                        )
                    }
                }
                is Result.Error,
                is Result.PublicApiError -> { showError(Error.ServiceConnection) }
            }
        }
    }

    private fun changeCountry(country: ShippingCountry) {
        viewModelScope.launch {
            // The save and the device update run in order in one coroutine, and neither result is
            // checked before the effects are sent.
            setShippingCountryUseCase(country)

            updateDeviceInformationUseCase(
                UpdateDeviceInformationUseCaseParams(
                    countryCode = country.code,
                )
            )

            setEffect { ShippingCountryEffect.CountryChangedToast(country.languageCode) }
            // MoveToHome is sent right after the toast, so home opens once the toast is shown.
            setEffect { ShippingCountryEffect.MoveToHome }
        }
    }

    private fun showError(error: Error) {
        // Without a network, the error passed in is replaced by InternetConnection.
        if (settingsApi.isNetworkConnected().isFalse()) {
            // Only the error changes here; the loading flag is left as it is.
            reduceState {
                it.copy(
                    error = Error.InternetConnection
                )
            }
        } else {
            reduceState {
                it.copy(
                    isLoading = false,
                    error = error
                )
            }
        }
    }

    /**
     * LoadData does not set isLoading back to true, so the screen sees no change until the new
     * load finishes.
     */
    override fun handleEvent(event: ShippingCountryEvent) {
        when (event) {
            is ShippingCountryEvent.ChangeCountry -> changeCountry(event.country)
            is ShippingCountryEvent.LoadData -> loadData()
        }
    }

    /**
     * isLoading starts as true and stays true if the list fails with no network, because showError
     * leaves the flag as it is in that case.
     */
    override fun createInitialState() = ShippingCountryState(
        isLoading = true,
        error = Error.None,
    )
}
