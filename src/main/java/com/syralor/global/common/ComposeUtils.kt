/*
 * Compose helpers for text sizing, a circular remote image, switch colors and API-level checks.
 * AutoSizeText alone holds state: it keeps its shrinking style across recompositions and draws
 * only once the text fits.
 */
package com.syralor.global.common

import android.os.Build
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.shape.CircleShape
import coil.compose.AsyncImage

/** A dp size as sp, so text keeps its size whatever the user's font scale. */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

/**
 * JvmName avoids a JVM signature clash with the top-level dpToSp, since both take a single Dp.
 */
@Composable
@JvmName("dpToSpOf")
fun Dp.dpToSp(): TextUnit = dpToSp(this)

/** A round image loaded from [imageUrl] with Coil. */
@Composable
fun RemoteImage(modifier: Modifier, imageUrl: String) {
    // A null contentDescription leaves the image out of accessibility, and Crop fills the circle,
    // cutting off the overflow.
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier.clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}

/** One-line text that shrinks its font until it fits the width. */
@Composable
fun AutoSizeText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    // Keyed on style, so a new style restarts the shrinking from its full size.
    var textStyle by remember(style) { mutableStateOf(style) }
    // Drawing is skipped until ready, so the passes at too-large sizes never show.
    var ready by remember(style) { mutableStateOf(false) }
    Text(
        text = text,
        style = textStyle,
        maxLines = 1,
        softWrap = false,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        onTextLayout = { result ->
            if (result.didOverflowWidth && textStyle.fontSize.value > 1f) {
                // Each overflowing layout shrinks the font by 10% and lays out again: 20sp gives
                // 18sp, then 16.2sp, until the text fits or the size is 1 or less.
                textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9f)
            } else {
                ready = true
            }
        },
    )
}

/**
 * Track alphas of 1 show the track colors fully opaque.
 */
@Composable
fun customSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = Color.White,
    checkedTrackColor = Color.Black,
    checkedTrackAlpha = 1f,
    uncheckedThumbColor = Color.White,
    uncheckedTrackColor = Color(0xFFCCCCCC),
    uncheckedTrackAlpha = 1f,
)

object BuildVersionUtil {
    // TIRAMISU is API level 33; Q is 29.
    fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Android 10 and up store downloads through scoped storage. */
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
