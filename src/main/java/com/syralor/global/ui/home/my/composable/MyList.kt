/*
 * Builds the scrolling list for the "my" screen from three parts: a header item, one row per link,
 * and, in debuggable builds, a settings-host row. The header shows the user name when logged in.
 * Otherwise it may show a sign-in button built from profileLogout. Each row and the button pass
 * the tapped link's URL to onClickLink, so the caller decides what a tap does.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.domain.model.home.my.MyProfileLogin

@Composable
fun MyList(
    modifier: Modifier,
    isLoggedIn: Boolean,
    profileLogin: MyProfileLogin,
    profileLogout: MyLink,
    links: List<MyLink>,
    onClickLink: (String) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        item {
            if (isLoggedIn) {
                Spacer(Modifier.height(20.dp))
                UserName(
                    userName = profileLogin.userName,
                )
                Spacer(Modifier.height(16.dp))
            } else {
                // The sign-in button is only shown for a link with both a name and a URL
                Spacer(Modifier.height(if (profileLogout.isValidLink) {
                    Spacer(Modifier.height(11.dp))
                    MySignInButton(
                        modifier = Modifier.fillMaxWidth(),
                        logoutProfile = profileLogout,
                        onClick = onClickLink,
                    )
                    // The last value of this if block becomes the outer Spacer height: 28dp when
                    // the link is valid and 20dp when it is not.
                    28f.dp
                } else {
                    20f.dp
                }))
            }
        }
        // Rows are built by index, so an empty links list adds no rows.
        items(links.size) { index ->
            MyLink(
                modifier = Modifier.fillMaxWidth(),
                myLink = links[index],
                onClick = onClickLink,
            )
        }
        // The debug row comes after all links and is left out when links is empty, even in
        // debuggable builds.
        if (DEBUGGABLE && links.isNotEmpty()) {
            item {
                val title = stringResource(R.string.setting_host_title)
                MyLink(
                    modifier = Modifier.fillMaxWidth(),
                    myLink = MyLink(title, "globalshopapp://my/settinghost"),
                    onClick = onClickLink,
                )
            }
        }
    }
}

/**
 * isNotBlank also rejects text made only of whitespace, so a name of " " makes the link invalid.
 */
private val MyLink.isValidLink: Boolean
    get() = name.isNotBlank() && linkUrl.isNotBlank()
