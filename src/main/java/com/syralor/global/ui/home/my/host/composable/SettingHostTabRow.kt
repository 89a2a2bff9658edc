/*
 * Lays out one equally weighted tab for each SettingHostType constant across the full width. A tab
 * is selected when its constant equals currentSettingHostType, and a click passes that constant to
 * onTabSelected.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syralor.global.domain.model.home.my.SettingHostType

@Composable
fun SettingHostTabRow(
    onTabSelected: (tabType: SettingHostType) -> Unit,
    currentSettingHostType: SettingHostType,
) {
    Row(
        modifier = Modifier
            .selectableGroup()
            .fillMaxWidth(),
    ) {
        // Tabs follow enum declaration order and use the raw constant name as their label.
        SettingHostType.values().toList().forEach { settingHostType ->
            SettingHostTab(
                text = settingHostType.name,
                modifier = Modifier
                    .weight(1f),
                onSelected = { onTabSelected(settingHostType) },
                selected = currentSettingHostType == settingHostType,
            )
        }
    }
}
