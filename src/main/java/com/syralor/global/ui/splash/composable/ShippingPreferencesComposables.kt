package com.syralor.global.ui.splash.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.j0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.d2_2
import com.syralor.global.ui.theme.AppColors

internal object ShippingPreferencesComposables {
    /** Translucent full-size background shown inside AnimatedVisibility in ShippingPreferencesContent. */
    val dimmedBackground: (AnimatedVisibilityScope, Composer, Int) -> Unit =
        (composableLambdaInstance(
            1615739749,
            false
        ) { animatedVisibility: AnimatedVisibilityScope, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
                // Same key as the composableLambdaInstance above; change both together so trace
                // events match the lambda.
                traceEventStart(
                    1615739749,
                    changed,
                    -1,
                    "com.syralor.global.ui.splash.composable.ComposableSingletons\$ShippingPreferencesContentKt.lambda-1.<anonymous> (ShippingPreferencesContent.kt:97)"
                )
            }
            // This lambda has no skip check, so this call runs every time the AnimatedVisibility
            // content composes.
            androidx.compose.foundation.layout.e_2.a(
                androidx.compose.foundation.e_2.b(
                    j0_2.l(Modifier, 0.0f, 1, null),
                    d2_2.k(
                        AppColors.contentColor(),
                        0.4f,
                        0.0f,
                        0.0f,
                        0.0f,
                        14,
                        null
                    ),
                    null,
                    2,
                    null
                ),
                composer,
                0
            )
            // Closes the event opened above. Both are guarded by isTraceInProgress, so a start is
            // never left without its end.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }) as (AnimatedVisibilityScope, Composer, Int) -> Unit
}
