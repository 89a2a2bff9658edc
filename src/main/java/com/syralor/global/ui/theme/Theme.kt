/*
 * Wraps content in a Material theme made of a fixed light palette and the app's shapes.
 */
package com.syralor.global.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * 공통 테마 (단일 Light).
 */

/**
 * Only the primary, primaryVariant, secondary and onPrimary slots are overridden; all other colors
 * keep the lightColors defaults.
 */
private val colors =
    lightColors(
        primary = AppColors.primary(),
        primaryVariant = AppColors.primaryVariant(),
        secondary = AppColors.secondary(),
        onPrimary = AppColors.secondary(),
    )

@Composable
fun GlobalComposeTheme(content: @Composable () -> Unit) {
    // colors is built once when the file loads, while AppShapes.shapes() builds a new Shapes on
    // each recomposition.
    MaterialTheme(colors = colors, shapes = AppShapes.shapes(), content = content)
}
