package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors
import k0.e_2

/**
 * The unchecked casts below turn each composable lambda instance into a plain function type, so
 * the warning is suppressed for the whole object.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletons {
    /**
     * None of these lambdas captures state, so each val holds one instance that every composition
     * reuses, and callers get a stable reference. The false argument marks the lambda as not
     * tracked.
     */
    val okButtonLambda =
        composableLambdaInstance(459344104, false) { _: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    // This uses the same key as composableLambdaInstance above. Each
                    // traceEventStart must be matched by the traceEventEnd after the Text, and
                    // both are guarded by isTraceInProgress.
                    traceEventStart(459344104, changed, -1, "com.syralor.global.ui.home.my.notifications.composable.ComposableSingletons\$NotificationsScreenKt.lambda-1.<anonymous> (NotificationsScreen.kt:108)")
                }
                Text(
                    text = e_2.a(R.string.error_button_ok, composer, 0),
                    color = AppColors.textPrimary()
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else composer.skipToGroupEnd()
        } as (RowScope, Composer, Int) -> Unit

    /**
     * This follows the pattern of okButtonLambda and differs only in key, trace label and string
     * resource.
     */
    val turnOffOnButtonLambda =
        composableLambdaInstance(271258910, false) { _: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(271258910, changed, -1, "com.syralor.global.ui.home.my.notifications.composable.ComposableSingletons\$NotificationsScreenKt.lambda-2.<anonymous> (NotificationsScreen.kt:155)")
                }
                Text(
                    text = e_2.a(R.string.notif_turnoff_on, composer, 0),
                    color = AppColors.textPrimary()
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else composer.skipToGroupEnd()
        } as (RowScope, Composer, Int) -> Unit

    val notNowButtonLambda =
        composableLambdaInstance(-2129374500, false) { _: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-2129374500, changed, -1, "com.syralor.global.ui.home.my.notifications.composable.ComposableSingletons\$NotificationsScreenKt.lambda-3.<anonymous> (NotificationsScreen.kt:165)")
                }
                Text(
                    text = e_2.a(R.string.notif_turnoff_notnow, composer, 0),
                    color = AppColors.textPrimary()
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else composer.skipToGroupEnd()
        } as (RowScope, Composer, Int) -> Unit

    val titleLambda =
        composableLambdaInstance(670706603, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) != 0x2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(670706603, changed, -1, "com.syralor.global.ui.home.my.notifications.composable.ComposableSingletons\$NotificationsScreenKt.lambda-4.<anonymous> (NotificationsScreen.kt:172)")
                }
                Text(
                    text = e_2.a(R.string.notif_turnoff_title, composer, 0),
                    color = AppColors.textPrimary()
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else composer.skipToGroupEnd()
        } as (Composer, Int) -> Unit

    val subtitleLambda =
        composableLambdaInstance(1617873546, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) != 0x2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(1617873546, changed, -1, "com.syralor.global.ui.home.my.notifications.composable.ComposableSingletons\$NotificationsScreenKt.lambda-5.<anonymous> (NotificationsScreen.kt:178)")
                }
                Text(
                    text = e_2.a(R.string.notif_turnoff_subtitle, composer, 0),
                    color = AppColors.textPrimary()
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else composer.skipToGroupEnd()
        } as (Composer, Int) -> Unit
}
