/*
 * Draws a sign-in entry: a 48dp row with the link's name and a right arrow, and under it a bold
 * benefit line taken from string resources. A tap anywhere on the row sends logoutProfile.linkUrl
 * to onClick, while the benefit text takes no taps. Both parts use the same horizontal padding
 * from AppDimens, so their left edges line up.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.BoldTitle3
import com.syralor.global.ui.theme.GlobalNavigationBarText
import com.syralor.global.ui.theme.textPrimary

@Composable
fun MySignInButton(
    modifier: Modifier = Modifier,
    logoutProfile: MyLink,
    onClick: (String) -> Unit,
) {
    Column(modifier = modifier) {
        // Because clickable comes before padding, the padded edges are also part of the touch
        // target across the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.0f.dp)
                .clickable { onClick(logoutProfile.linkUrl) }
                .padding(horizontal = AppDimens.horizontalPadding()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            GlobalNavigationBarText(
                text = logoutProfile.name,
                color = textPrimary(),
            )
            // The arrow is only decoration, so its null contentDescription leaves screen readers
            // reading just the name.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 14.6f.dp),
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
            )
        }
        // Passing Int.MAX_VALUE as maxLines sets no practical limit on how many lines the benefit
        // text can use.
        BoldTitle3(
            modifier = Modifier
                .padding(horizontal = AppDimens.horizontalPadding()),
            text = stringResource(id = R.string.mypage_mem_benefit),
            maxLines = Int.MAX_VALUE,
        )
    }
}
