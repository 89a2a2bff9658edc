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

    val hintLambda: @Composable () -> Unit = {
            // No color is passed here, unlike the dialog buttons further down.
            Text(text = stringResource(R.string.setting_host_hint))
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            // Cancel uses AppColors.cancelTextColor(), not the exit dialog's dialogTextColor().
            Text(text = stringResource(R.string.error_button_cancel), color = AppColors.cancelTextColor())
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
            // The color is plain white rather than one from AppColors.
            Text(text = stringResource(R.string.error_button_ok), color = Color.White)
    }

    /**
     * All arguments are fixed. Every callback is a no-op, so interacting with this dialog changes
     * nothing.
     */
    val previewLambda: @Composable () -> Unit = {
            // It starts on SettingHostType.DEVELOP with a three-entry list ("", "1", "2") and the
            // flag set to false.
            SettingHostSelectDialog({ }, { }, { }, SettingHostType.DEVELOP, listOf("", "1", "2"), "", false, { })
    }
}
