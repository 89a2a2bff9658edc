/*
 * Draws the maintenance notice as one centred column inside a box that spans the full width: an
 * icon, a title, a subtitle and the given date. Unlike ForceUpdateBody, the caller's modifier goes
 * to the inner column, while the outer box always uses Modifier.fillMaxWidth(). The date text is
 * shown exactly as passed, with no parsing or formatting.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
fun MaintenanceServiceScreen(modifier: Modifier = Modifier, date: String) {
    // The box fills the width and centres its child, so a column narrower than the screen still
    // sits in the middle horizontally.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,

        ) {
        // Only horizontal padding is added before the height cap, so the column's height is still
        // limited by AppDimens.点検中身上限高さ.
        Column(
            modifier = modifier
                .padding(horizontal = AppDimens.画面左右余白)
                .heightIn(max = AppDimens.点検中身上限高さ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 이미지
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_maintenance),
                contentDescription = "",
                tint = AppColors.点検アイコン(),
                modifier = Modifier.size(90.dp),
            )
            BoldTitle2(
                text =  stringResource(R.string.error_maintenance_maintitle),
                modifier = Modifier.padding(top = 20.dp),
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE,
            )
            // The subtitle and the date share the 点検サブテキスト colour and differ only in weight and
            // spacing.
            RegularBody(
                text =  stringResource(R.string.error_maintenance_subtitle),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE,
                color = AppColors.点検サブテキスト()
            )
            // Even an empty date keeps its 32 dp top padding, so the gap below the subtitle stays
            // the same.
            BoldBody(
                text = date,
                modifier = Modifier.padding(top = 32.dp),
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE,
                color = AppColors.点検サブテキスト()
            )
        }
    }
}
