package com.syralor.global.ui.home.my.notifications

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.notifications.composable.NotificationsScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

/**
 * Three nested content lambdas. themeLambda applies GlobalComposeTheme to surfaceLambda, and
 * surfaceLambda draws a background-colored Surface around screenLambda, which holds the
 * notifications screen.
 */
object NotificationsActivityComposables {
    val screenLambda: @Composable () -> Unit = {
            NotificationsScreen()
    }

    val surfaceLambda: @Composable () -> Unit = {
            Surface(color = AppColors.background(), content = screenLambda)
    }

    val themeLambda: @Composable () -> Unit = {
            // The theme is outermost, so AppColors.background() in surfaceLambda runs inside it.
            GlobalComposeTheme(surfaceLambda)
    }
}
