/*
 * Shows the current shipping country as a bordered, clickable 48dp row with a text label and an
 * arrow icon. The arrow direction comes from a local expanded flag that each click updates before
 * calling onClick. No menu is drawn here. The caller sees only the click and never reads the flag.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.syralor.global.R
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppText

@Composable
fun ShippingCountrySelector(
    modifier: Modifier,
    currentShippingCountry: ShippingCountry,
    onClick: () -> Unit,
) {
    // The flag is remembered per composition and is never reset from outside, so it can drift from
    // any real menu state kept by the caller.
    var isExpanded by remember { mutableStateOf(false) }

    // The Box gets a bare Modifier, while the caller's modifier is applied to the inner Row.
    Box(
        modifier = Modifier,
    ) {
        // The border is drawn before the clip, so the click ripple stays inside the rounded
        // corners. Padding comes after clickable, so the whole bordered area takes taps.
        Row(
            modifier = modifier
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = AppColors.divider(),
                    shape = RoundedCornerShape(6.dp)
                )
                .clip(RoundedCornerShape(6.dp))
                .clickable {
                    // The flag is updated through isFalse before onClick runs, so the arrow
                    // changes on the same click that notifies the caller.
                    isExpanded = isExpanded.isFalse
                    onClick()
                }
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label joins the name and currency code, so "Canada" and "CAD" render as "Canada
            // (CAD)". It takes the remaining width, leaving room for the 18dp icon.
            AppText(
                text = currentShippingCountry.name + " (${currentShippingCountry.currencyCode})",
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            )
            // The arrow points up while the flag is true and down otherwise.
            Icon(
                imageVector = ImageVector.vectorResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_bottom),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.iconInactive()
            )
        }
    }
}
