/*
 * Defines a small fixed palette and names each UI role after one of its colours, once as top-level
 * vals and again inside AppColors as properties and functions. Roles only alias base colours, so
 * changing gray230 alone recolours borders, dividers, disabled buttons and selected items. Nothing
 * here depends on theme or composition state.
 */
package com.syralor.global.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color(Long) reads the hex as ARGB, so the leading FF makes each base colour fully opaque.
 */
val black = Color(0xFF000000)
val white = Color(0xFFFFFFFF)
val gray170 = Color(0xFFAAAAAA)
val gray100 = Color(0xFF666666)
val gray230 = Color(0xFFE6E6E6)
val red = Color(0xFFE8372C)

val TextColor = black
val TextSecondary = gray100
val NavigationBarBackgroundColor = white
val IconSelectedColor = black
val IconUnselectedColor = gray170
val ButtonBackgroundEnabled = black
val ButtonBackgroundDisabled = gray230
val ButtonTextEnabled = white
val ButtonTextDisabled = gray170
val BadgeBackgroundColor = red
val BadgeTextColor = white
val BadgeColor = red

/**
 * Returns the AppColors property, not the function of the same name; both are black.
 */
fun textPrimary(): Color = AppColors.textPrimary

/** The app's colour palette (plain values, usable outside composition). */
object AppColors {
    val accent = red
    val iconTint = black
    val secondaryText = gray100
    val textPrimary = black
    val background = white
    val border = gray230
    val text = black
    /**
     * Unlike the other properties, this one is written inline rather than taken from the base
     * colours.
     */
    val headerBackground = Color(0xFFF5F5F5)
    val headerText = gray100

    fun primary() = black
    fun primaryVariant() = black
    fun secondary() = white
    fun backgroundColor() = white
    fun background() = white
    fun contentColor() = black
    fun headlineText() = black
    fun bodyText() = black
    fun inactiveText() = gray170
    fun secondaryText() = gray100
    fun buttonText() = white
    fun textPrimary() = black
    fun textSecondary() = gray100
    fun text() = black
    fun divider() = gray230
    fun iconInactive() = gray170
    fun getCountryBackground() = gray230
    fun getCountryTitle() = black
    fun getDescription() = gray100
    fun dialogTextColor() = black
    fun cancelTextColor() = gray100
    fun dismissButtonBackground() = gray230
    fun confirmButtonBackground() = black
    fun selectedItemBackground() = gray230
    fun surfaceColor() = white
    fun primaryTextColor() = black
    fun secondaryTextColor() = gray100
    fun borderColor() = gray230
    fun ロゴ() = black
    /**
     * The one colour whose alpha byte isn't FF, so what lies beneath shows through it.
     */
    fun 背景1_64o() = Color(0xA3FFFFFF)
    fun 点検アイコン() = black
    fun 点検サブテキスト() = gray100
}
