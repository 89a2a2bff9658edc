/*
 * Hosts the shipping-country screen. The parameterless overload gets ShippingCountryViewModel from
 * Hilt, collects its uiState and passes the state, effect flow and setEvent to the stateless
 * overload. That overload reacts to one-off effects by opening home or showing a toast, and lets
 * BaseScreen show loading, error or content, sending LoadData when refresh is tapped.
 */
package com.syralor.global.ui.home.my.country.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.syralor.global.R
import com.syralor.global.common.getStringForLocale
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.ui.components.BaseScreen
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.my.country.ShippingCountryEffect
import com.syralor.global.ui.home.my.country.ShippingCountryEvent
import com.syralor.global.ui.home.my.country.ShippingCountryState
import com.syralor.global.ui.home.my.country.ShippingCountryViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import java.util.Locale

@Composable
fun ShippingCountryScreen() {
    val viewModel: ShippingCountryViewModel = hiltViewModel()
    // collectAsState recomposes the screen each time uiState emits a new state.
    val state by viewModel.uiState.collectAsState()

    ShippingCountryScreen(
        state = state,
        effectFlow = viewModel.effects,
        onEventSent = { viewModel.setEvent(it) },
    )
}

@Composable
fun ShippingCountryScreen(
    state: ShippingCountryState,
    effectFlow: Flow<ShippingCountryEffect>?,
    onEventSent: (event: ShippingCountryEvent) -> Unit,
) {
    val context = LocalContext.current
    // Handles one-off effects emitted by the view model
    LaunchedEffect("SIDE_EFFECTS_KEY") {
        effectFlow?.onEach { effect ->
            when (effect) {
                is ShippingCountryEffect.MoveToHome -> {
                    HomeActivity.openHome(context, clearTask = true)
                }

                is ShippingCountryEffect.CountryChangedToast -> {
                    // The toast text is resolved with Locale(effect.languageCode) rather than the
                    // context's current locale, so its language follows the effect.
                    ToastManager.showToast(
                        context.getStringForLocale(
                            R.string.location_popup_toast,
                            Locale(effect.languageCode)
                        )
                    )
                }

                else -> {}
            }
        }?.collect()
    }

    BaseScreen(
        error = state.error,
        isLoading = state.isLoading,
        onClickRefresh = remember(onEventSent) { { onEventSent(ShippingCountryEvent.LoadData) } },
        showContent = {
            ShippingCountryContent(
                state = state,
                onEventSent = onEventSent
            )
        }
    )
}
