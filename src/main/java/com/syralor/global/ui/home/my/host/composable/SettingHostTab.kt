/*
 * Draws one selectable tab: a 50dp row whose background animates between opaque black and
 * 60%-alpha black, with the label centered inside it. The caller owns the selection state: clicks
 * only invoke onSelected, and the look follows the passed-in selected flag. The child text's own
 * semantics are replaced by a single content description equal to text.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp

import com.syralor.global.common.AutoSizeText
import com.syralor.global.common.dpToSp

@Composable
fun SettingHostTab(
    text: String,
    modifier: Modifier,
    onSelected: () -> Unit,
    selected: Boolean,
) {
    val selectedColor = Color.Black
    val notSelectColor = selectedColor.copy(alpha = 0.6f)

    val durationMillis = if (selected) 150 else 100
    // Remembered without a key, so the duration chosen on first composition is kept.
    val animationSpec = remember {
        // Each color change waits 100 ms before it starts, then moves fast and settles slowly. For
        // example, a tab first composed unselected keeps the 100 ms duration on every later
        // change, even when it becomes selected.
        tween<Color>(durationMillis = durationMillis, delayMillis = 100, easing = LinearOutSlowInEasing)
    }

    // Re-targets whenever selected flips, and background reads the animated value on each frame.
    val tabBackgroundColor by animateColorAsState(
        targetValue = if (selected) selectedColor else notSelectColor,
        animationSpec = animationSpec,
        label = "",
    )

    // Remembered so the same source, and its ripple state, lasts across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .height(50.dp)
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Tab,
                onClick = onSelected,
            )
            .background(tabBackgroundColor)
            .clearAndSetSemantics {
                contentDescription = text
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The font size is 16.dp converted through dpToSp, and the text has 5dp of horizontal
        // padding.
        AutoSizeText(
            text = text,
            style = LocalTextStyle.current.copy(fontSize = 16.dp.dpToSp()),
            modifier = Modifier.padding(horizontal = 5.dp),
        )
    }
}
