/*
 * Supplies the fixed texts of the notification re-enable dialog as composable lambdas held in one
 * object. The three button labels take RowScope as receiver so they fit a button's content slot,
 * while the title and subtitle take none. Every one draws a string resource in the primary text
 * colour.
 */
package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

/**
 * Texts of the dialog that asks to turn notifications back on: button labels, title and subtitle.
 */
object NotificationsTurnOnComposables {
    /**
     * None of these lambdas captures state, so each val holds one instance that every composition
     * reuses, and callers get a stable reference.
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
                Text(
                    text = stringResource(R.string.error_button_ok),
                    color = AppColors.textPrimary()
                )
    }

    /**
     * This follows the pattern of okButtonLambda and differs only in its string resource.
     */
    val turnOffOnButtonLambda: @Composable RowScope.() -> Unit = {
                Text(
                    text = stringResource(R.string.notif_turnoff_on),
                    color = AppColors.textPrimary()
                )
    }

    /**
     * Like the other two button labels, this resolves its string during composition, so it follows
     * the current locale.
     */
    val notNowButtonLambda: @Composable RowScope.() -> Unit = {
                Text(
                    text = stringResource(R.string.notif_turnoff_notnow),
                    color = AppColors.textPrimary()
                )
    }

    /**
     * Title and subtitle have no receiver, so they fit plain content slots but not a button's Row.
     */
    val titleLambda: @Composable () -> Unit = {
                Text(
                    text = stringResource(R.string.notif_turnoff_title),
                    color = AppColors.textPrimary()
                )
    }

    val subtitleLambda: @Composable () -> Unit = {
                Text(
                    text = stringResource(R.string.notif_turnoff_subtitle),
                    color = AppColors.textPrimary()
                )
    }
}
