/*
 * Holds the shared dp sizes and the Material shape set. Several names alias one value, so
 * horizontalPadding, horizontal(), horizontalPadding() and AppPadding.horizontal all yield the
 * same 16dp.
 */
package com.syralor.global.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shared layout sizes. */
object AppDimens {
    val AppPadding: Dp = 16.dp
    val horizontalPadding: Dp = 16.dp
    fun horizontalPadding(): Dp = horizontalPadding
    fun horizontal(): Dp = horizontalPadding
    val contentPadding: Dp = 24.dp
    val contentMaxWidth: Dp = 400.dp
    val bottomNavigationViewHeight: Dp = 56.dp
    val 画面左右余白: Dp = 24.dp
    val バージョン中身上限高さ: Dp = 400.dp
    val 点検中身上限高さ: Dp = 400.dp
}

object AppPadding {
    val horizontal: Dp = AppDimens.horizontalPadding
    fun horizontal(): Dp = horizontal
}

object AppShapes {
    /**
     * Corner radii grow from 4dp to 6dp to 8dp from small to large, and each call builds a new
     * Shapes.
     */
    fun shapes() = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(6.dp),
        large = RoundedCornerShape(8.dp),
    )
}
