/*
 * Supplies the shared dialog text: OK and Cancel button labels and the logout confirmation
 * message. Each is read from string resources and coloured with the theme's button text colour.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

/**
 * Composable lambdas used by the My screen dialogs.
 */
internal object MyScreenComposables {
    /**
     * The RowScope receiver lets this be passed to a button content slot that expects RowScope
     * content.
     */
    val okButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.error_button_ok),
            color = AppColors.buttonText()
        )
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.error_button_cancel),
            color = AppColors.buttonText()
        )
    }

    val logoutAlertText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.mypage_alert_logout),
            color = AppColors.buttonText()
        )
    }
}
