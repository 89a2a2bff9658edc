/*
 * Builds a lazily composed, scrolling list. Its first row is a header showing the description,
 * followed by one NotificationSetting row per item. The same onClick is handed to every row, so
 * each row decides when to report its item.
 */
package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppPadding
import com.syralor.global.ui.theme.GlobalNavigationBarText
import uimodel.NotificationReceiveItem

@Composable
fun NotificationsList(
    modifier: Modifier = Modifier,
    description: String,
    items: List<NotificationReceiveItem>,
    onClick: (notificationReceive: NotificationReceiveItem) -> Unit,
) {
    LazyColumn(
        modifier = modifier
    ) {
        // The header is its own lazy item, so it scrolls away with the rows.
        item {
            GlobalNavigationBarText(
                text = description,
                modifier = Modifier
                    .background(AppColors.headerBackground)
                    .padding(horizontal = AppPadding.horizontal, vertical = 11.dp),
                color = AppColors.headerText,
                maxLines = Int.MAX_VALUE
            )
        }
        // Rows are created by index and have no keys. Three items give four rows including the
        // header, and an empty list shows only the header.
        items(items.size) { index ->
            NotificationSetting(
                notificationReceive = items[index],
                onClick = onClick,
            )
        }
    }
}
