package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.h0_2
import androidx.compose.material.h2_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.internal.c_2
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors
import k0.e_2

// Shared composable lambdas for the host settings exit dialog: button texts, title and description.
internal object SettingHostScreenComposables {

    /**
     * The body runs unless changed and 0x51 equals 0x10 and composer.t() returns true. Example:
     * changed = 0x10 masks to 16 and may skip; changed = 0x50 masks to 80, so the body always
     * runs.
     */
    val errorOkButtonLambda: (h0_2, k_2, Int) -> Unit = c_2.c(
        1699375841,
        false
    ) { buttonScope: h0_2, composer: k_2, changed: Int ->
        if ((changed and 0x00000051) != 0x00000010 || !composer.t()) {
            if (m_2.O()) {
                // Key 1699375841 must equal the one given to c_2.c above.
                m_2.Z(1699375841, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostScreenKt.lambda-1.<anonymous> (SettingHostScreen.kt:82)")
            }

            // The third argument carries AppColors.dialogTextColor(), and with it the call passes
            // 384 and 131066. 131066 is 131070 minus bit 2 (4). Calls that pass 0L in that slot
            // use 0 and 131070 instead.
            h2_2.b(
                e_2.a(R.string.error_button_ok, composer, 0),
                null,
                AppColors.dialogTextColor(),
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
            // This uses the same m_2.O() guard as the opening m_2.Z call, keeping the two calls
            // paired.
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (h0_2, k_2, Int) -> Unit

    /**
     * This has the same layout as errorOkButtonLambda with a different string and key. Keep
     * -701257569 equal in both places it appears.
     */
    val cancelButtonLambda: (h0_2, k_2, Int) -> Unit = c_2.c(
        -701257569,
        false
    ) { buttonScope: h0_2, composer: k_2, changed: Int ->
        if ((changed and 0x00000051) != 0x00000010 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-701257569, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostScreenKt.lambda-2.<anonymous> (SettingHostScreen.kt:89)")
            }

            h2_2.b(
                e_2.a(R.string.error_button_cancel, composer, 0),
                null,
                AppColors.dialogTextColor(),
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
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (h0_2, k_2, Int) -> Unit

    /**
     * This lambda takes no button scope, so it uses the 0x0B mask. Both changed = 2 and changed =
     * 6 (0110) mask to 2, so either leaves skipping to composer.t().
     */
    val exitTitleLambda: (k_2, Int) -> Unit = c_2.c(
        2098823534,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(2098823534, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostScreenKt.lambda-3.<anonymous> (SettingHostScreen.kt:93)")
            }

            // It uses the same color and the same 384/131066 pair as the button texts, so the
            // title, description and both buttons share one text color.
            h2_2.b(
                e_2.a(R.string.setting_host_exit_title, composer, 0),
                null,
                AppColors.dialogTextColor(),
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
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (k_2, Int) -> Unit

    /**
     * Key -1248976819 appears twice in this lambda; change both together.
     */
    val exitDescriptionLambda: (k_2, Int) -> Unit = c_2.c(
        -1248976819,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-1248976819, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostScreenKt.lambda-4.<anonymous> (SettingHostScreen.kt:99)")
            }

            h2_2.b(
                e_2.a(R.string.setting_host_exit_description, composer, 0),
                null,
                AppColors.dialogTextColor(),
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
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (k_2, Int) -> Unit
}
