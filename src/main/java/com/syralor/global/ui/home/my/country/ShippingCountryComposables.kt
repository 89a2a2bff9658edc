package com.syralor.global.ui.home.my.country

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.country.composable.ShippingCountryScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

object ShippingCountryComposables {
    val screenLambda: @Composable () -> Unit = @Composable {
        ShippingCountryScreen()
    }

    val surfaceLambda: @Composable () -> Unit = @Composable {
        Surface(
            color = AppColors.background,
            content = screenLambda,
        )
    }

    /**
     * themeLambda wraps surfaceLambda in the theme, and surfaceLambda puts the screenLambda screen
     * on a background-coloured Surface.
     */
    val themeLambda: @Composable () -> Unit = @Composable {
        GlobalComposeTheme(surfaceLambda)
    }
}
