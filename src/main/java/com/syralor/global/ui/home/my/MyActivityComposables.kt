/*
 * Builds the screen content as three composable lambdas stored in object properties, each made
 * once and nested inside the next.
 */
package com.syralor.global.ui.home.my

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.composable.MyScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

// Content of MyActivity: the theme wraps a surface that wraps the screen.
object MyActivityComposables {
    val myScreenLambda: @Composable () -> Unit = {
        MyScreen()
    }

    val surfaceLambda: @Composable () -> Unit = {
        Surface(color = AppColors.backgroundColor(), content = myScreenLambda)
    }

    /**
     * Outermost layer: invoking it runs GlobalComposeTheme, which holds surfaceLambda, which in
     * turn draws MyScreen on the app background color.
     */
    val themeLambda: @Composable () -> Unit = {
        GlobalComposeTheme(surfaceLambda)
    }
}
