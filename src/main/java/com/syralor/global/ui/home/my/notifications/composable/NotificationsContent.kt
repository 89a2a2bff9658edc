/*
 * Renders the notifications screen: a title bar above a list built from NotificationsState. The
 * back icon closes the hosting activity and the home icon reopens home with the task cleared. Item
 * taps are not handled here; they go to the caller as a ReceiveChange event through onEventSent,
 * and the caller passes a new state back in.
 */
package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.common.findActivity
import com.syralor.global.ui.components.TitleBar
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.my.notifications.NotificationsEvent
import com.syralor.global.ui.home.my.notifications.NotificationsState

@Composable
fun NotificationsContent(
    state: NotificationsState,
    onEventSent: (event: NotificationsEvent) -> Unit,
) {
    // Read once during composition, because the click lambdas below run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
    ) {
        TitleBar(
            leftIcon = R.drawable.ic_arrow_left,
            title = stringResource(R.string.notif_title001),
            rightIcon =  R.drawable.ic_home,
            onClickLeftIcon = { context.findActivity()?.finish() },
            onClickRightIcon = { HomeActivity.openHome(context = context, clearTask = true) },
            leftIconContentDescription = stringResource(R.string.content_description_back),
            rightIconContentDescription = stringResource(R.string.content_description_home)
        )
        NotificationsList(
            modifier = Modifier.fillMaxWidth(),
            description = state.description,
            items = state.notificationList,
            onClick = { notificationReceive ->
                onEventSent(NotificationsEvent.ReceiveChange(notificationReceive))
            })
    }
}
