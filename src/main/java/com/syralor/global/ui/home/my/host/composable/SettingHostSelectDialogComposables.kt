package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import androidx.compose.ui.graphics.Color
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.theme.AppColors

// Shared composable lambdas for the host select dialog: hint, button texts and a sample dialog.
internal object SettingHostSelectDialogComposables {

    /**
     * This uses the 0x0B skip rule like the other scope-less lambdas. Key -1804875062 repeats in
     * the m_2.Z call below.
     */
    val hintLambda: @Composable () -> Unit = {
            // No color is passed here, so the call uses 0 and 131070, unlike the dialog buttons
            // further down.
            Text(text = stringResource(R.string.setting_host_hint))
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            // Cancel uses AppColors.cancelTextColor(), not the exit dialog's dialogTextColor().
            // Because a color is passed, the trailing values are 384 and 131066.
            Text(text = stringResource(R.string.error_button_cancel), color = AppColors.cancelTextColor())
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
            // The color comes from d2_2.b.f() rather than AppColors. The trailing values stay 384
            // and 131066 because a color is still passed third.
            Text(text = stringResource(R.string.error_button_ok), color = Color.White)
    }

    /**
     * All arguments are fixed. Every callback is a no-op, so interacting with this dialog changes
     * nothing.
     */
    val previewLambda: @Composable () -> Unit = {
            // It starts on SettingHostType.DEVELOP with a three-entry list ("", "1", "2") and the
            // flag set to false.
            // This closes the m_2.Z call above under the same m_2.O() guard.
            SettingHostSelectDialog({ }, { }, { }, SettingHostType.DEVELOP, listOf("", "1", "2"), "", false, { })
    }
}
