package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syralor.global.R

// Shared composable lambdas for the host auth input: id label, password label and save button text.
internal object SettingHostAuthInputComposables {

    val idLabelLambda: @Composable () -> Unit = {
            Text(text = stringResource(R.string.setting_host_id))
    }

    val passwordLabelLambda: @Composable () -> Unit = {
            Text(text = stringResource(R.string.setting_host_password))
    }

    /**
     * Has a RowScope receiver, so it fits a button's content slot.
     */
    val saveButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.setting_host_save))
    }
}
