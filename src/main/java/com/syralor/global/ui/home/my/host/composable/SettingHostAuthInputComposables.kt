package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R

// Shared composable lambdas for the host auth input: id label, password label and save button text.
internal object SettingHostAuthInputComposables {

    /**
     * The body runs unless changed masked with 0x0B (binary 1011) equals exactly 2 and
     * composer.t() returns true. In that case only composer.A() is called. Example: changed = 2
     * masks to 2, so composer.t() decides; changed = 3 masks to 3, so the body runs.
     */
    val idLabelLambda: @Composable () -> Unit = {
                // The first argument repeats the key given to c_2.c (42542735), so change both
                // together.
            // No color is passed third, so the last arguments are 0 and 131070 (0x1FFFE, every bit
            // from 1 to 16 set).
            // This uses the same m_2.O() guard as the opening m_2.Z call, so the two calls stay
            // paired.
            Text(text = stringResource(R.string.setting_host_id))
    }

    /**
     * This follows the same skip rule as idLabelLambda. Key 1103904184 must match the m_2.Z call
     * below.
     */
    val passwordLabelLambda: @Composable () -> Unit = {
            Text(text = stringResource(R.string.setting_host_password))
    }

    /**
     * Button-scope lambdas use mask 0x51 (binary 1010001) with skip value 0x10. Example: changed =
     * 16 masks to 16, leaving it to composer.t(); changed = 17 masks to 17, so the body runs.
     */
    val saveButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.setting_host_save))
    }
}
