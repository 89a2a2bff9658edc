package com.syralor.global.ui.home.my.notifications

import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
    val lambda1: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1511887474,
        false,
        lambda@ { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                // Reached only when the changed bits report no change and the composer allows
                // skipping. The previous output is then kept.
                composer.skipToGroupEnd()
                return@lambda
            }
            if (isTraceInProgress()) {
                // Each traceEventStart is paired with the traceEventEnd below, and both check
                // isTraceInProgress.
                traceEventStart(
                    1511887474,
                    changed,
                    -1,
                    "com.syralor.global.ui.home.my.notifications.ComposableSingletons\$NotificationsActivityKt.lambda-1.<anonymous> (NotificationsActivity.kt:17)"
                )
            }
            NotificationsScreen(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>

    val lambda2: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1219862318,
        false,
        lambda@ { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@lambda
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1219862318,
                    changed,
                    -1,
                    "com.syralor.global.ui.home.my.notifications.ComposableSingletons\$NotificationsActivityKt.lambda-2.<anonymous> (NotificationsActivity.kt:16)"
                )
            }
            Surface(null, null, AppColors.background(), 0L, null, 0f, lambda1, composer, 1573248, 59)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>

    val lambda3: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        207407413,
        false,
        lambda@ { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@lambda
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    207407413,
                    changed,
                    -1,
                    "com.syralor.global.ui.home.my.notifications.ComposableSingletons\$NotificationsActivityKt.lambda-3.<anonymous> (NotificationsActivity.kt:15)"
                )
            }
            // The theme is outermost, so AppColors.background() in lambda2 runs inside it.
            GlobalComposeTheme(lambda2, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>
}
