package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

internal object SplashScreenComposables {
    /** Label of the OK button in SplashScreen. */
    val errorOkButtonContent: @Composable RowScope.() -> Unit = {
        // Shows the error_button_ok string resource in AppColors.contentColor().
        Text(
            text = stringResource(R.string.error_button_ok),
            color = AppColors.contentColor(),
        )
    }
}
