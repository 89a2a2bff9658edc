/*
 * Shows every DomainType as a tappable row in a full-width list, each row pairing the type's name
 * with a label taken from the given SettingHost. Tapping a row hands its DomainType to the
 * caller's callback, and no selection state is kept here.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.model.home.my.DomainType
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppDimens

@Composable
fun HostSettingDomainTypeList(
    settingHost: SettingHost,
    onClickItem: (DomainType) -> Unit,
) {
    // The when in buildDomainLabel has no else branch, so this enum holds exactly MEMBER and
    // GLOBAL, giving two rows.
    val items = DomainType.values().toList()

    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Rows are addressed by index into the list, so their order follows the enum's declaration
        // order.
        items(
            count = items.size,
            itemContent = {
                val item = items[it]

                DomainTypeItem(
                    settingHost = settingHost,
                    domainType = item,
                    onClickItem = onClickItem,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    }
}

@Composable
fun DomainTypeItem(settingHost: SettingHost, domainType: DomainType, onClickItem: (DomainType) -> Unit, modifier: Modifier) {
    Row(
        modifier = modifier
            .height(50.dp)
            .clickable {
                // Only reports the tap; any change to settingHost must come from the caller.
                onClickItem(domainType)
            }
            .padding(horizontal = AppDimens.horizontal()),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = domainType.name,
            color = AppColors.text(),
        )
        Text(
            text = buildDomainLabel(settingHost, domainType),
        )
    }
}

private fun buildDomainLabel(host: SettingHost, type: DomainType): String {
    // A production host shows no label at all, whatever its domain.
    if (host.type == SettingHostType.PRODUCTION) {
        return ""
    }

    val domain = when (type) {
        DomainType.MEMBER -> host.member
        DomainType.GLOBAL -> host.global
    }

    // A domain of "LOCAL" is shown as is; any other value yields null, and orDefault is given the
    // host type's name joined to the domain by a space.
    return domain
        .takeIf { it == "LOCAL" }
        .orDefault("${host.type.name} $domain")
}
