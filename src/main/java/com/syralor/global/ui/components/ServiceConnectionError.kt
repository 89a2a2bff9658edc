/*
 * Shows a full-screen, centered error state for a failed service response, with a caution icon,
 * title, subtitle, a refresh button and an optional text link back to the previous page. It keeps
 * no state: the button calls onClickRefresh, the link calls onClickPrevious, and hasPreviousPage,
 * true by default, decides whether the link is drawn.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.clickable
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
import com.syralor.global.ui.theme.BoldBody
import com.syralor.global.ui.theme.BoldTitle2
import com.syralor.global.ui.theme.RegularBody

@Composable
fun ServiceConnectionError(
    modifier: Modifier = Modifier,
    onClickRefresh: () -> Unit,
    onClickPrevious: () -> Unit,
    hasPreviousPage: Boolean = true
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Here widthIn comes before padding, so contentMaxWidth bounds the whole column including
        // its horizontal padding, leaving contentMaxWidth minus twice contentPadding for content;
        // InternetConnectionError applies them in the other order.
        Column(
            modifier = modifier
                .widthIn(max = AppDimens.contentMaxWidth)
                .padding(horizontal = AppDimens.contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_caution),
                contentDescription = "",
                modifier = Modifier.size(90.dp),
                tint = AppColors.iconTint
            )
            // Title and subtitle use Int.MAX_VALUE for maxLines so their text wraps fully rather
            // than being truncated.
            BoldTitle2(
                text = stringResource(R.string.error_500_maintitle),
                modifier = Modifier.padding(top = 20.dp),
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            RegularBody(
                text = stringResource(R.string.error_500_subtitle),
                modifier = Modifier.padding(top = 16.dp),
                color = AppColors.secondaryText,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            FullButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                text = stringResource(R.string.error_refresh),
                onClick = onClickRefresh,
                isEnabled = true
            )
            // When hasPreviousPage is false the link is left out entirely, so onClickPrevious
            // cannot be called and no space is kept for it.
            if (hasPreviousPage) {
                // clickable follows padding in the chain, so only the text itself responds to taps
                // and the 20 dp gap above it does not.
                BoldBody(
                    text = stringResource(R.string.error_previous),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .clickable { onClickPrevious() },
                    color = AppColors.secondaryText
                )
            }
        }
    }
}
