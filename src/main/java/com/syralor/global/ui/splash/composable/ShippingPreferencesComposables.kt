/*
 * Dims the screen behind shipping preferences with one composable lambda that draws a Spacer
 * filling all space, tinted AppColors.contentColor() at 0.4 alpha. Its AnimatedVisibilityScope
 * receiver means it can only run as animated-visibility content.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syralor.global.ui.theme.AppColors

/**
 * As a val in an object, one lambda instance serves every caller.
 */
internal object ShippingPreferencesComposables {
    /** Translucent full-size background shown inside AnimatedVisibility in ShippingPreferencesContent. */
    val dimmedBackground: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.contentColor().copy(alpha = 0.4f))
        )
    }
}
