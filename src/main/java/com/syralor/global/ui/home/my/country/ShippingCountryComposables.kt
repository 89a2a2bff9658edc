package com.syralor.global.ui.home.my.country

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.country.composable.ShippingCountryScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

object ShippingCountryComposables {
    val lambda1: @Composable () -> Unit = @Composable {
        ShippingCountryScreen()
    }

    val lambda2: @Composable () -> Unit = @Composable {
        Surface(
            color = AppColors.background,
            content = lambda1,
        )
    }

    /**
     * lambda3 wraps lambda2 in the theme, and lambda2 puts the lambda1 screen on a
     * background-coloured Surface.
     */
    val lambda3: @Composable () -> Unit = @Composable {
        GlobalComposeTheme(lambda2)
    }
}
