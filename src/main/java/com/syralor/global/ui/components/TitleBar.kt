/*
 * Draws a 50 dp tall bar with an optional left icon button, a title filling the middle, and an
 * optional right icon button that can carry a count badge. Icons come from vector resource ids,
 * and an id of zero or less leaves that side as a 45 dp spacer. Taps go to the optional callbacks,
 * and a null callback leaves the icon clickable but with no effect.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.syralor.global.ui.theme.BadgeBackgroundColor
import com.syralor.global.ui.theme.BadgeTextColor
import com.syralor.global.ui.theme.BoldBody
import com.syralor.global.ui.theme.RegularCaption2

@Composable
fun TitleBar(
    leftIcon: Int = 0,
    title: String = "",
    rightIcon: Int = 0,
    onClickLeftIcon: (() -> Unit)? = null,
    onClickRightIcon: (() -> Unit)? = null,
    leftIconContentDescription: String? = null,
    rightIconContentDescription: String? = null,
    badgeCount: Int = 0,
    badgeAlwaysVisible: Boolean = false
) {
    Row(
        modifier = Modifier.height(50.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A positive id draws the icon; the default 0 means no left icon.
        if (leftIcon > 0) {
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clickable {
                        onClickLeftIcon?.invoke()
                    }
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = leftIcon),
                    contentDescription = leftIconContentDescription,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            // 45 dp is close to the 8 dp gap plus the 38 dp box, so the title starts at about the
            // same place with or without a left icon.
            Spacer(modifier = Modifier.width(45.dp))
        }
        // weight(1f) gives the title all width left between the side slots, and wrapContentWidth
        // centres the text inside that slot.
        BoldBody(
            text = title,
            modifier = Modifier
                .wrapContentWidth()
                .weight(1.0f)
        )
        if (rightIcon > 0) {
            // Filling the 50 dp row height gives the badge a box whose top-end corner it can be
            // aligned to.
            Box(modifier = Modifier.fillMaxHeight()) {
                // The 46 dp width includes the 8 dp end padding, and clickable comes after
                // padding, so only the 38 dp square around the icon reacts to taps.
                Box(
                    modifier = Modifier
                        .size(width = 46.dp, height = 38.dp)
                        .padding(end = 8.dp)
                        .align(Alignment.Center)
                        .clickable {
                            onClickRightIcon?.invoke()
                        }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = rightIcon),
                        contentDescription = rightIconContentDescription,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                // With badgeAlwaysVisible true, the badge shows even when badgeCount is 0 and then
                // reads "0".
                if (badgeCount > 0 || badgeAlwaysVisible) {
                    // Padding precedes clip and background, so the coloured shape sits 13 dp in
                    // from the right edge. Its minimum width equals its 17 dp height, so one digit
                    // gives a circle and more digits stretch it into a pill.
                    Box(
                        modifier = Modifier
                            .padding(end = 13.dp, bottom = 7.dp)
                            .height(17.dp)
                            .widthIn(min = 17.dp)
                            .clip(CircleShape)
                            .background(color = BadgeBackgroundColor)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {
                        RegularCaption2(
                            text = badgeCount.toString(),
                            modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                            color = BadgeTextColor
                        )
                    }
                }
            }
        } else {
            Spacer(modifier = Modifier.width(45.dp))
        }
    }
}
