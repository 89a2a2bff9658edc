/*
 * Draws a fixed-height bottom navigation bar with one equally wide item for each
 * GlobalNavigationBarType constant. Each item shows an icon, an optional badge dot and a label.
 * Screen decides which item is highlighted and which callback a tap fires. Item lays out one entry
 * and reports taps with its own type. The three lookup functions map a type to its label, its icon
 * description and its vector icon. Nothing here keeps state: selection and badge flags come from
 * the caller on every recomposition.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.theme.BadgeColor
import com.syralor.global.ui.theme.GlobalNavigationBarText
import com.syralor.global.ui.theme.IconSelectedColor
import com.syralor.global.ui.theme.IconUnselectedColor
import com.syralor.global.ui.theme.NavigationBarBackgroundColor
import com.syralor.global.R

object GlobalNavigationBarComponents {
    /**
     * Highlights selected, or prevSelectedType when selected is null, so the last tab stays marked
     * while no tab is current; with both null no item is highlighted. The badge flag for each type
     * is read from gnbBadge through isTrue.
     */
    @Composable
    fun Screen(
        modifier: Modifier = Modifier,
        selected: GlobalNavigationBarType? = null,
        prevSelectedType: GlobalNavigationBarType? = null,
        gnbBadge: Map<GlobalNavigationBarType, Boolean> = emptyMap(),
        refresh: () -> Unit = {},
        moveTo: (GlobalNavigationBarType) -> Unit = {}
    ) {
        Row(
            modifier = modifier
                .height(50.dp)
                .background(NavigationBarBackgroundColor)
        ) {
            GlobalNavigationBarType.values().forEach { type ->
                Item(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    globalNavigationBarType = type,
                    isSelected = type == (selected ?: prevSelectedType),
                    isGnbBadge = gnbBadge[type].isTrue,
                    onClick = {
                        if(selected == it) {
                            refresh()
                        } else {
                            moveTo(it)
                        }
                    }
                )
            }
        }
    }

    /**
     * Passes its own type to onClick, so the single lambda built in Screen can serve every item.
     */
    @Composable
    fun Item(
        modifier: Modifier = Modifier,
        globalNavigationBarType: GlobalNavigationBarType,
        isSelected: Boolean,
        isGnbBadge: Boolean,
        onClick: (GlobalNavigationBarType) -> Unit,
    ) {
        Column(
            modifier = modifier
                .clickable { onClick(globalNavigationBarType) }
                .padding(top = 2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {
                // This 4dp spacer mirrors the 4dp badge dot placed after the icon, so the icon
                // stays centred in the column when a badge is shown.
                if (isGnbBadge) {
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Icon(
                    imageVector = getIconImageVector(globalNavigationBarType),
                    contentDescription = getIconContentDescription(globalNavigationBarType),
                    tint = if (isSelected) IconSelectedColor else IconUnselectedColor
                )
                // The dot is drawn beside the icon rather than over it, so a badge widens the row
                // by 8dp in total.
                if (isGnbBadge) {
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .clip(CircleShape)
                            .background(BadgeColor)
                    )
                }
            }

            // The label gets the same isSelected flag as the icon tint, so text and icon change
            // together.
            GlobalNavigationBarText(
                text = getTitle(globalNavigationBarType),
                modifier = Modifier.padding(top = 2.dp),
                isSelected = isSelected
            )
        }
    }

    /**
     * Each when is used as an expression without an else branch, so it must list every constant.
     * Adding a type to GlobalNavigationBarType stops compilation until all three lookups map it.
     */
    @Composable
    fun getTitle(type: GlobalNavigationBarType) = when (type) {
        GlobalNavigationBarType.HOME -> stringResource(R.string.common_gnb_home)
        // SEARCH is labelled with the menu string, not a search string.
        GlobalNavigationBarType.SEARCH -> stringResource(R.string.common_gnb_menu)
        GlobalNavigationBarType.BRANDS -> stringResource(R.string.common_gnb_brands)
        GlobalNavigationBarType.WISH -> stringResource(R.string.common_gnb_wish)
        GlobalNavigationBarType.MY -> stringResource(R.string.common_gnb_my)
    }

    /**
     * Returns the same strings as getTitle, so the icon's content description matches its visible
     * label.
     */
    @Composable
    fun getIconContentDescription(type: GlobalNavigationBarType) = when (type) {
        GlobalNavigationBarType.HOME -> stringResource(R.string.common_gnb_home)
        GlobalNavigationBarType.SEARCH -> stringResource(R.string.common_gnb_menu)
        GlobalNavigationBarType.BRANDS -> stringResource(R.string.common_gnb_brands)
        GlobalNavigationBarType.WISH -> stringResource(R.string.common_gnb_wish)
        GlobalNavigationBarType.MY -> stringResource(R.string.common_gnb_my)
    }

    @Composable
    fun getIconImageVector(type: GlobalNavigationBarType) = when (type) {
        GlobalNavigationBarType.HOME -> ImageVector.vectorResource(R.drawable.ic_home)
        // SEARCH draws the category search icon and WISH the like icon. Their drawable names
        // differ from the type names.
        GlobalNavigationBarType.SEARCH -> ImageVector.vectorResource(R.drawable.ic_categorysearch)
        GlobalNavigationBarType.BRANDS -> ImageVector.vectorResource(R.drawable.ic_brands)
        GlobalNavigationBarType.WISH -> ImageVector.vectorResource(R.drawable.ic_like)
        GlobalNavigationBarType.MY -> ImageVector.vectorResource(R.drawable.ic_my)
    }
}
