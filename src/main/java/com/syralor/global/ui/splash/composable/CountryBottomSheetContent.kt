/*
 * Covers the whole screen with a transparent layer and pins a scrolling country list to its bottom
 * edge. Every exit goes through a callback: a row tap calls only onItemSelected, while back or a
 * tap outside the list calls onDismissRequest. Hiding the sheet is therefore left to the caller.
 */
package com.syralor.global.ui.splash.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.RegularHeadline2

/**
 * The country list that slides up from the bottom. A tap on a row picks it; a tap above the
 * sheet or back dismisses it.
 */
@Composable
fun CountryBottomSheetContent(
    list: List<ShippingCountry>,
    onItemSelected: (ShippingCountry) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Active while this is composed, so back reaches onDismissRequest instead of the screen below.
    BackHandler { onDismissRequest() }
    // The remembered interaction source and null indication let the empty area take taps without
    // drawing a ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, null) { onDismissRequest() },
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The list grows with its rows up to 400dp and scrolls beyond that. An empty list leaves
        // only a 16dp strip of vertical padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 400.dp)
                .background(AppColors.surfaceColor(), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .padding(vertical = 8.dp),
        ) {
            // Each row's own clickable takes its taps, so picking a country does not also dismiss.
            // Each label reads like "France (EUR)".
            items(list) { country ->
                RegularHeadline2(
                    text = "${country.name} (${country.currencyCode})",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onItemSelected(country) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    color = AppColors.textPrimary,
                )
            }
        }
    }
}
