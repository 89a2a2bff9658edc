package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

// Shared composable lambdas for the host settings exit dialog: button texts, title and description.
internal object SettingHostScreenComposables {

    val errorOkButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.error_button_ok), color = AppColors.dialogTextColor())
    }

    /**
     * This has the same layout as errorOkButtonLambda with a different string.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.error_button_cancel), color = AppColors.dialogTextColor())
    }

    /**
     * This lambda takes no button scope, so it fits a dialog's title slot.
     */
    val exitTitleLambda: @Composable () -> Unit = {
            // It uses the same color as the button texts, so the title, description and both
            // buttons share one text color.
            Text(text = stringResource(R.string.setting_host_exit_title), color = AppColors.dialogTextColor())
    }

    val exitDescriptionLambda: @Composable () -> Unit = {
            Text(text = stringResource(R.string.setting_host_exit_description), color = AppColors.dialogTextColor())
    }
}
