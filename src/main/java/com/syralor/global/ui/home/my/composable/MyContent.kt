/*
 * Lays out the My tab as a full-height column with a title bar, a link list and the global
 * navigation bar, all read from MyState. Link clicks, the navigation bar's refresh callback and
 * tab moves are forwarded to onEventSent as MyAction values. The cart icon instead opens the cart
 * directly through the context.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.syralor.global.R
import com.syralor.global.common.openCart
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.components.GlobalNavigationBarComponents
import com.syralor.global.ui.components.TitleBar
import com.syralor.global.ui.home.my.MyAction
import com.syralor.global.ui.home.my.MyState

import mapper.BadgeMapper

@Composable
fun MyContent(
    state: MyState,
    onEventSent: (MyAction) -> Unit
) {
    // Captured here because the click lambda runs outside composition, where LocalContext cannot
    // be read.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        // Title bar with a cart icon that opens the cart
        TitleBar(
            title = stringResource(R.string.mypage_title),
            rightIcon = R.drawable.ic_bag,
            onClickRightIcon = { context.openCart() },
            rightIconContentDescription = stringResource(R.string.content_description_cart),
            badgeCount = state.cartCount,
            badgeAlwaysVisible = true
        )
        // weight(1f) gives the list whatever height the title bar and navigation bar leave, which
        // keeps the navigation bar at the bottom.
        MyList(
            Modifier.weight(1f).fillMaxWidth(),
            state.isLogin,
            state.profileLogin,
            state.profileLogout,
            state.linkList,
            { linkUrl -> onEventSent(MyAction.ClickMyLink(linkUrl)) }
        )
        GlobalNavigationBarComponents.Screen(
            Modifier.fillMaxWidth(),
            state.selectGlobalNavigationBarType,
            GlobalNavigationBarType.MY,
            BadgeMapper.map(state.enabledGnbBadgeList),
            { onEventSent(MyAction.Refresh) },
            { globalNavigationBarType ->
                onEventSent(MyAction.GlobalNavigationBarMove(globalNavigationBarType))
            }
        )
    }
}
