package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.h2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

internal object SplashScreenComposables {
    /** Label of the OK button in SplashScreen. */
    val errorOkButtonContent: (RowScope, Composer, Int) -> Unit =
        (composableLambdaInstance(
            1723270793,
            false
        ) { scope: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 0x10 && composer.skipping) {
                // Reuses the previous output only when the composer can skip and the change flags
                // under mask 0x51 equal 0x10.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // Same key as the composableLambdaInstance above; change both together.
                    traceEventStart(
                        1723270793,
                        changed,
                        -1,
                        "com.syralor.global.ui.splash.composable.ComposableSingletons\$SplashScreenKt.lambda-1.<anonymous> (SplashScreen.kt:292)"
                    )
                }
                // Shows the error_button_ok string resource in AppColors.contentColor(), resolved
                // through the current composer.
                h2_2.b(
                    k0.e_2.a(
                        R.string.error_button_ok,
                        composer,
                        0
                    ),
                    null,
                    AppColors.contentColor(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
                // Matches the traceEventStart above. Skipped composition opens no event, so none
                // is closed there.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as (RowScope, Composer, Int) -> Unit
}
