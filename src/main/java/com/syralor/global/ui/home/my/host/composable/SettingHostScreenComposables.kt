package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

// Shared composable lambdas for the host settings exit dialog: button texts, title and description.
internal object SettingHostScreenComposables {

    /**
     * The body runs unless changed and 0x51 equals 0x10 and composer.t() returns true. Example:
     * changed = 0x10 masks to 16 and may skip; changed = 0x50 masks to 80, so the body always
     * runs.
     */
    val errorOkButtonLambda: @Composable RowScope.() -> Unit = {
                // Key 1699375841 must equal the one given to c_2.c above.
            // The third argument carries AppColors.dialogTextColor(), and with it the call passes
            // 384 and 131066. 131066 is 131070 minus bit 2 (4). Calls that pass 0L in that slot
            // use 0 and 131070 instead.
            // This uses the same m_2.O() guard as the opening m_2.Z call, keeping the two calls
            // paired.
            Text(text = stringResource(R.string.error_button_ok), color = AppColors.dialogTextColor())
    }

    /**
     * This has the same layout as errorOkButtonLambda with a different string and key. Keep
     * -701257569 equal in both places it appears.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.error_button_cancel), color = AppColors.dialogTextColor())
    }

    /**
     * This lambda takes no button scope, so it uses the 0x0B mask. Both changed = 2 and changed =
     * 6 (0110) mask to 2, so either leaves skipping to composer.t().
     */
    val exitTitleLambda: @Composable () -> Unit = {
            // It uses the same color and the same 384/131066 pair as the button texts, so the
            // title, description and both buttons share one text color.
            Text(text = stringResource(R.string.setting_host_exit_title), color = AppColors.dialogTextColor())
    }

    /**
     * Key -1248976819 appears twice in this lambda; change both together.
     */
    val exitDescriptionLambda: @Composable () -> Unit = {
            Text(text = stringResource(R.string.setting_host_exit_description), color = AppColors.dialogTextColor())
    }
}
