/*
 * Draws one tappable 54dp-high row for a ShippingCountry: a small bordered remote image from its
 * imageUrl, the name, then the currency. The whole row is the click target and hands the same
 * ShippingCountry back through onClick.
 */
package com.syralor.global.ui.home.my.country.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralor.global.common.RemoteImage
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.RegularHeadline2

@Composable
fun ShippingCountryItem(
    shippingCountry: ShippingCountry,
    onClick: ((ShippingCountry) -> Unit)
) {
    Row(
        modifier = Modifier
            .height(54.dp)
            .clickable {
                onClick(shippingCountry)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        RemoteImage(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp)
                .border(2.dp, AppColors.border, RoundedCornerShape(30.dp)),
            imageUrl = shippingCountry.imageUrl
        )

        RegularHeadline2(
            shippingCountry.name,
            modifier = Modifier
                .padding(start = 5.dp)
                .weight(1f),
            color = AppColors.text
        )
        // No padding or color is set, so the currency sits flush after the name with
        // RegularHeadline2's defaults.
        RegularHeadline2(shippingCountry.currency)
    }
}
