/*
 * Builds the host settings screen from a SettingHostState and turns the user's save, tab, domain
 * and apply actions into SettingHostIntent values sent through onEventSent. The screen keeps no
 * state of its own: the selected tab, the domain list and the Apply button's enabled flag all come
 * from state, so they change only when the caller supplies a new state. The back arrow is the only
 * action handled here directly, by finishing the hosting activity.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.common.findActivity
import com.syralor.global.ui.components.FullButton
import com.syralor.global.ui.components.TitleBar
import com.syralor.global.ui.home.my.host.SettingHostIntent
import com.syralor.global.ui.home.my.host.SettingHostState

@Composable
fun SettingHostContent(
    state: SettingHostState,
    onEventSent: (SettingHostIntent) -> Unit
) {

    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Because of the safe call, the back arrow does nothing when findActivity returns null.
        TitleBar(
            leftIcon = R.drawable.ic_arrow_left,
            title = stringResource(id = R.string.setting_host_title),
            onClickLeftIcon = {
                context.findActivity()?.finish()
            }
        )

        // The ID and password are forwarded unchanged as a SaveAuth intent.
        SettingHostAuthInput(
            onClickSave = { id, password ->
                onEventSent(SettingHostIntent.SaveAuth(id, password))
            }
        )

        // The highlighted tab is read from state.settingHost.type, so a tap only sends TabSelected
        // and the highlight follows whatever state comes back.
        SettingHostTabRow(
            onTabSelected = { host ->
                onEventSent(SettingHostIntent.TabSelected(host))
            },
            currentSettingHostType = state.settingHost.type
        )

        // weight(1f) inside the Column gives the domain list all the height left after the title,
        // inputs, tabs and Apply button, which keeps the button at the bottom.
        Row(
            modifier = Modifier
                .weight(1f)
        ) {
            HostSettingDomainTypeList(
                settingHost = state.settingHost,
                onClickItem = {
                    onEventSent(SettingHostIntent.DomainSelected(it))
                }
            )
        }

        // Apply sends ApplyIntent. Whether it can be pressed depends only on
        // state.isEnableApplyButton.
        FullButton(
            modifier = Modifier,
            text = stringResource(id = R.string.setting_host_apply),
            isEnabled = state.isEnableApplyButton,
            onClick = {
                onEventSent(SettingHostIntent.ApplyIntent)
            }
        )

    }

}
