package com.syralor.global.ui.home.my.notifications

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.notifications.composable.NotificationsScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

/**
 * Three nested content lambdas. lambda3 applies GlobalComposeTheme to lambda2, and lambda2 draws a
 * background-colored Surface around lambda1, which holds the notifications screen.
 */
object NotificationsActivityComposables {
    /**
     * The integer key identifies this group. Each lambda uses its own key and passes the same key
     * to traceEventStart.
     */
    val lambda1: @Composable () -> Unit = {
                // Reached only when the changed bits report no change and the composer allows
                // skipping. The previous output is then kept.
                // Each traceEventStart is paired with the traceEventEnd below, and both check
                // isTraceInProgress.
            NotificationsScreen()
    }

    val lambda2: @Composable () -> Unit = {
            Surface(color = AppColors.background(), content = lambda1)
    }

    val lambda3: @Composable () -> Unit = {
            // The theme is outermost, so AppColors.background() in lambda2 runs inside it.
            GlobalComposeTheme(lambda2)
    }
}
