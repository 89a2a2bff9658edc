/*
 * Draws one rounded 36dp strip that shows a label followed by the shipping country's flag, name
 * and currency, all on one line. The four pieces sit side by side in source order, and the Row
 * centers the whole group horizontally, so any width the texts don't use is split evenly on both
 * sides. RemoteImage fetches the flag from shippingCountry.imageUrl, while the name and currency
 * are read straight from the model and selectedCountry is shown as given.
 */
package com.syralor.global.ui.home.my.country.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.syralor.global.common.RemoteImage
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.RegularBody
import com.syralor.global.ui.theme.RegularHeadline2

/**
 * The caller's modifier is applied first, then the fixed 36dp height and full width.
 */
@Composable
fun ShippingCountrySelected(
    modifier: Modifier = Modifier,
    selectedCountry: String,
    shippingCountry: ShippingCountry
) {
    // clip comes before background so the fill follows the 6dp rounded corners; swapping them
    // would paint square corners.
    Row(
        modifier = modifier
            .height(36.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(AppColors.surfaceColor()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // RegularBody limits this label to one line and ellipsizes it when the Row leaves it too
        // little width.
        RegularBody(
            text = selectedCountry,
            color = AppColors.primaryTextColor()
        )
        // padding is applied before size, so the 9dp gap sits outside the 22dp box. A 22dp corner
        // radius on a 22dp box turns the 2dp border into a full circle.
        RemoteImage(
            modifier = Modifier
                .padding(start = 9.dp)
                .size(22.dp)
                .border(
                    width = 2.dp,
                    color = AppColors.borderColor(),
                    shape = RoundedCornerShape(22.dp),
                ),
            imageUrl = shippingCountry.imageUrl
        )
        // The 5dp start padding is the only gap between the flag and the name.
        RegularHeadline2(
            modifier = Modifier.padding(start = 5.dp),
            text = shippingCountry.name,
            color = AppColors.primaryTextColor()
        )
        // The secondary colour sets the currency apart from the name, 4dp to its right.
        RegularHeadline2(
            modifier = Modifier.padding(start = 4.dp),
            text = shippingCountry.currency,
            color = AppColors.secondaryTextColor()
        )
    }
}
