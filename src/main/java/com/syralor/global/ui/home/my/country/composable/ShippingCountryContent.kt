/*
 * Renders the shipping-country screen from a ShippingCountryState: a title bar whose close icon
 * finishes the hosting Activity, then a padded country list. A tapped row does not change state
 * here; it is forwarded as ShippingCountryEvent.ChangeCountry through onEventSent, so the event
 * handler must update the state for the choice to show.
 */
package com.syralor.global.ui.home.my.country.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.common.findActivity
import com.syralor.global.ui.components.TitleBar
import com.syralor.global.ui.home.my.country.ShippingCountryEvent
import com.syralor.global.ui.home.my.country.ShippingCountryState
import com.syralor.global.ui.theme.AppDimens

@Composable
internal fun ShippingCountryContent(
    state: ShippingCountryState,
    onEventSent: (ShippingCountryEvent) -> Unit
) {
    // Context is read during composition because the click lambda runs outside it; if findActivity
    // yields null, the close tap does nothing.
    val context = LocalContext.current

    Column {
        val title = stringResource(R.string.location_popup_title)
        val closeDescription = stringResource(R.string.content_description_close)

        TitleBar(
            title = title,
            leftIcon = R.drawable.ic_close,
            onClickLeftIcon = {
                context.findActivity()?.finish()
            },
            leftIconContentDescription = closeDescription
        )

        // The current country and list follow named arguments positionally, so they must keep
        // matching ShippingCountryList's parameter order.
        ShippingCountryList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.horizontalPadding),
            description = stringResource(R.string.location_popup_guide),
            selectedCountry = stringResource(R.string.location_popup_placeholder02),
            state.currentShippingCountry,
            state.countryList,
            onClickItem = { shippingCountry ->
                onEventSent.invoke(ShippingCountryEvent.ChangeCountry(shippingCountry))
            }
        )
    }
}
