/*
 * Lays out the centred content of the forced-update screen: a logo tile, then a title, then a
 * subtitle that includes the version string, stacked top-down in one column. The caller supplies
 * the modifier and this composable only adds a height cap and horizontal padding to it, so where
 * the column sits, such as centring, is decided by the parent.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.BoldTitle3
import com.syralor.global.ui.theme.RegularHeadline2

@Composable
fun ForceUpdateBody(modifier: Modifier, lastVersion: String) {
    // The caller's modifier comes first and the height cap after it, so the column can never grow
    // taller than AppDimens.バージョン中身上限高さ. The horizontal padding then sits inside that capped area.
    Column(
        modifier = modifier
            .heightIn(max = AppDimens.バージョン中身上限高さ)
            .padding(horizontal = AppDimens.画面左右余白),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tile has a fixed 140 dp width but no set height, so its height follows the 102 dp
        // icon. clip comes before background so the fill takes the 32 dp rounded corners.
        Box(
            modifier = Modifier
                .width(140.dp)
                .clip(RoundedCornerShape(32.dp))
                .background(AppColors.背景1_64o()),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_logo),
                contentDescription = "",
                tint = AppColors.ロゴ(),
                modifier = Modifier.size(102.dp),
            )
        }
        // Setting maxLines to Int.MAX_VALUE lets long titles wrap instead of being cut short.
        BoldTitle3(
            text = stringResource(R.string.update_maintitle),
            modifier = Modifier.padding(top = 36.dp),
            textAlign = TextAlign.Center,
            maxLines = Int.MAX_VALUE,
        )

        // lastVersion is passed as the format argument of the subtitle string resource and is not
        // checked here.
        RegularHeadline2(
            text = stringResource(R.string.update_subtitle, lastVersion),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            maxLines = Int.MAX_VALUE,
        )
    }
}
