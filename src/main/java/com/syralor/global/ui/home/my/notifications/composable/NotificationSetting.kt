/*
 * Shows one notification preference as a headline, a description and a switch, and hands each
 * toggle to the caller as an updated copy of the item rather than changing it.
 */
package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralor.global.common.customSwitchColors
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.BoldHeadline2
import com.syralor.global.ui.theme.RegularBody
import uimodel.NotificationReceiveItem

/**
 * The switch shows notificationReceive.isReceive, so it only changes position once the caller
 * passes in a new item, such as the one given to onClick.
 */
@Composable
fun NotificationSetting(
    notificationReceive: NotificationReceiveItem,
    onClick: (NotificationReceiveItem) -> Unit
) {
    Column(
        modifier = Modifier.padding(20.dp)
    ) {
        BoldHeadline2(text = notificationReceive.title)

        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the description all width the switch leaves, and maxLines =
            // Int.MAX_VALUE sets no line limit on it.
            RegularBody(
                text = notificationReceive.description,
                modifier = Modifier
                    .padding(end = 40.dp)
                    .weight(1f),
                color = AppColors.textSecondary(),
                maxLines = Int.MAX_VALUE
            )

            // copy keeps every other field and sets only isReceive to the switch's new value.
            Switch(
                checked = notificationReceive.isReceive,
                onCheckedChange = { newValue ->
                    onClick(notificationReceive.copy(isReceive = newValue))
                },
                modifier = Modifier.size(34.dp, 20.dp),
                colors = customSwitchColors()
            )
        }
    }
}
