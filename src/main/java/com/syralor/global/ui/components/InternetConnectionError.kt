/*
 * Shows a full-screen, centered error state for a lost network connection: a caution icon, a
 * title, an explanatory line and a refresh button. The component holds no state, so the caller's
 * onClickRefresh decides how to retry and when to stop showing this screen.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.BoldTitle2
import com.syralor.global.ui.theme.RegularBody

@Composable
fun InternetConnectionError(
    modifier: Modifier = Modifier,
    onClickRefresh: () -> Unit,
) {
    // The outer Box always fills the available space using a fresh Modifier, so the caller's
    // modifier never reaches it; it only centers the column.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier lands here. Padding comes before widthIn, so contentMaxWidth caps
        // only the content and the padding sits outside it, making the column up to
        // contentMaxWidth plus twice contentPadding wide.
        Column(
            modifier = modifier
                .padding(horizontal = AppDimens.contentPadding)
                .widthIn(max = AppDimens.contentMaxWidth),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_caution),
                contentDescription = "",
                modifier = Modifier.size(90.dp),
                tint = AppColors.iconTint
            )
            // A maxLines of Int.MAX_VALUE lets long or translated titles wrap instead of being cut
            // off, and the subtitle below does the same.
            BoldTitle2(
                text = stringResource(R.string.error_conn_maintitle),
                modifier = Modifier.padding(top = 20.dp),
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            RegularBody(
                text = stringResource(R.string.error_conn_subtitle),
                modifier = Modifier.padding(top = 16.dp),
                color = AppColors.secondaryText,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            // isEnabled is fixed to true, so every press calls onClickRefresh directly.
            FullButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                text = stringResource(R.string.error_refresh),
                onClick = onClickRefresh,
                isEnabled = true
            )
        }
    }
}
