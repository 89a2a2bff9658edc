/*
 * Renders the shipping-country picker as one lazy column: a description block, then the current
 * selection, then one row per country in list order. It keeps no state; the caller supplies the
 * texts, current country and list, and each row hands its ShippingCountry back through
 * onClickItem.
 */
package com.syralor.global.ui.home.my.country.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.theme.RegularBody

@Composable
internal fun ShippingCountryList(
    modifier: Modifier = Modifier,
    description: String,
    selectedCountry: String,
    currentShippingCountry: ShippingCountry,
    items: List<ShippingCountry>,
    onClickItem: (ShippingCountry) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
    ) {
        item {
            Spacer(Modifier.height(20.dp))
            // maxLines of Int.MAX_VALUE means the description is never cut off at a line limit.
            RegularBody(description, maxLines = Int.MAX_VALUE)
        }

        item {
            Spacer(Modifier.height(20.dp))

            ShippingCountrySelected(
                selectedCountry = selectedCountry,
                shippingCountry = currentShippingCountry
            )
            Spacer(Modifier.height(4.dp))
        }

        // Rows have no explicit key, so each row is identified by its index in items.
        items(items.size) { index ->
            ShippingCountryItem(
                shippingCountry = items[index],
                onClick = onClickItem
            )
        }
    }
}
