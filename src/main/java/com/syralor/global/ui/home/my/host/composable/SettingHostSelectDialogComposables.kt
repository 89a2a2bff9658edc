package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.h0_2
import androidx.compose.material.h2_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.internal.c_2
import androidx.compose.ui.graphics.d2_2
import com.syralor.global.R
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.theme.AppColors
import k0.e_2
import kotlin.collections.s_2

// Shared composable lambdas for the host select dialog: hint, button texts and a sample dialog.
internal object SettingHostSelectDialogComposables {

    /**
     * This uses the 0x0B skip rule like the other scope-less lambdas. Key -1804875062 repeats in
     * the m_2.Z call below.
     */
    val hintLambda: (k_2, Int) -> Unit = c_2.c(
        -1804875062,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-1804875062, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostSelectDialogContentKt.lambda-1.<anonymous> (SettingHostSelectDialogContent.kt:67)")
            }

            // No color is passed here, so the call uses 0 and 131070, unlike the dialog buttons
            // further down.
            h2_2.b(
                e_2.a(R.string.setting_host_hint, composer, 0),
                null,
                0L,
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
                0,
                0,
                131070
            )
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (k_2, Int) -> Unit

    val cancelButtonLambda: (h0_2, k_2, Int) -> Unit = c_2.c(
        -879291887,
        false
    ) { buttonScope: h0_2, composer: k_2, changed: Int ->
        if ((changed and 0x00000051) != 0x00000010 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-879291887, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostSelectDialogContentKt.lambda-2.<anonymous> (SettingHostSelectDialogContent.kt:91)")
            }

            // Cancel uses AppColors.cancelTextColor(), not the exit dialog's dialogTextColor().
            // Because a color is passed, the trailing values are 384 and 131066.
            h2_2.b(
                e_2.a(R.string.error_button_cancel, composer, 0),
                null,
                AppColors.cancelTextColor(),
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

    val okButtonLambda: (h0_2, k_2, Int) -> Unit = c_2.c(
        1780124922,
        false
    ) { buttonScope: h0_2, composer: k_2, changed: Int ->
        if ((changed and 0x00000051) != 0x00000010 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(1780124922, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostSelectDialogContentKt.lambda-3.<anonymous> (SettingHostSelectDialogContent.kt:101)")
            }

            // The color comes from d2_2.b.f() rather than AppColors. The trailing values stay 384
            // and 131066 because a color is still passed third.
            h2_2.b(
                e_2.a(R.string.error_button_ok, composer, 0),
                null,
                d2_2.b.f(),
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
     * All arguments are fixed. Every callback is a no-op, so interacting with this dialog changes
     * nothing.
     */
    val previewLambda: (k_2, Int) -> Unit = c_2.c(
        -1892431399,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-1892431399, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostSelectDialogContentKt.lambda-4.<anonymous> (SettingHostSelectDialogContent.kt:167)")
            }

            // It starts on SettingHostType.DEVELOP with a three-entry list ("", "1", "2") and the
            // flag set to false.
            SettingHostSelectDialog(
                { },
                { },
                { },
                SettingHostType.DEVELOP,
                s_2.e(arrayOf("", "1", "2")),
                "",
                false,
                { },
                composer,
                14388662
            )
            // This closes the m_2.Z call above under the same m_2.O() guard.
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (k_2, Int) -> Unit
}
