package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.h0_2
import androidx.compose.material.h2_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.internal.c_2
import com.syralor.global.R
import k0.e_2

// Shared composable lambdas for the host auth input: id label, password label and save button text.
internal object SettingHostAuthInputComposables {

    /**
     * The body runs unless changed masked with 0x0B (binary 1011) equals exactly 2 and
     * composer.t() returns true. In that case only composer.A() is called. Example: changed = 2
     * masks to 2, so composer.t() decides; changed = 3 masks to 3, so the body runs.
     */
    val idLabelLambda: (k_2, Int) -> Unit = c_2.c(
        42542735,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                // The first argument repeats the key given to c_2.c (42542735), so change both
                // together.
                m_2.Z(42542735, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostAuthInputKt.lambda-1.<anonymous> (SettingHostAuthInput.kt:44)")
            }

            // No color is passed third, so the last arguments are 0 and 131070 (0x1FFFE, every bit
            // from 1 to 16 set).
            h2_2.b(
                e_2.a(R.string.setting_host_id, composer, 0),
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
            // This uses the same m_2.O() guard as the opening m_2.Z call, so the two calls stay
            // paired.
            if (m_2.O()) {
                m_2.Y()
            }
        } else {
            composer.A()
        }
    } as (k_2, Int) -> Unit

    /**
     * This follows the same skip rule as idLabelLambda. Key 1103904184 must match the m_2.Z call
     * below.
     */
    val passwordLabelLambda: (k_2, Int) -> Unit = c_2.c(
        1103904184,
        false
    ) { composer: k_2, changed: Int ->
        if ((changed and 0x0000000B) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(1103904184, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostAuthInputKt.lambda-2.<anonymous> (SettingHostAuthInput.kt:53)")
            }

            h2_2.b(
                e_2.a(R.string.setting_host_password, composer, 0),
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

    /**
     * Button-scope lambdas use mask 0x51 (binary 1010001) with skip value 0x10. Example: changed =
     * 16 masks to 16, leaving it to composer.t(); changed = 17 masks to 17, so the body runs.
     */
    val saveButtonLambda: (h0_2, k_2, Int) -> Unit = c_2.c(
        -425818886,
        false
    ) { buttonScope: h0_2, composer: k_2, changed: Int ->
        if ((changed and 0x00000051) != 0x00000010 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-425818886, changed, -1, "com.syralor.global.ui.home.my.host.composable.ComposableSingletons\$SettingHostAuthInputKt.lambda-3.<anonymous> (SettingHostAuthInput.kt:62)")
            }

            h2_2.b(
                e_2.a(R.string.setting_host_save, composer, 0),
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
    } as (h0_2, k_2, Int) -> Unit
}
