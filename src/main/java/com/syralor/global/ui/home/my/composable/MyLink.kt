/*
 * Draws one tappable row of the My link list: the link name, then an optional country flag and
 * title, then an optional one-line description. Tapping anywhere on the row passes the link's URL
 * to onClick, so the caller decides what to open.
 */
package com.syralor.global.ui.home.my.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syralor.global.common.RemoteImage
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.AppPadding
import com.syralor.global.ui.theme.MakeText
import com.syralor.global.ui.theme.RegularHeadline2

@Composable
fun MyLink(
    modifier: Modifier = Modifier,
    myLink: MyLink,
    onClick: (String) -> Unit
) {
    // clickable comes before padding, so the padded area is also tappable. heightIn keeps the row
    // at least 48dp tall as a touch target.
    Row(
        modifier = modifier
            .clickable(onClick = { onClick(myLink.linkUrl) })
            .padding(horizontal = AppPadding.horizontal())
            .heightIn(min = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RegularHeadline2(myLink.name)
        // Read once into a local so that the null check below smart-casts it to non-null.
        val country = myLink.country
        // Country flag and title are shown only when the link has a country
        if (country != null) {
            RemoteImage(
                Modifier
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .border(2.dp, AppColors.getCountryBackground(), RoundedCornerShape(30.dp)),
                country.imageUrl
            )
            // The title's width is capped at 192dp, which limits how far a long country name can
            // push the description along the row.
            RegularHeadline2(
                country.title,
                Modifier
                    .padding(start = 5.dp)
                    .widthIn(max = 192.dp),
                AppColors.getCountryTitle()
            )
        }
        val description = myLink.description
        if (description != null) {
            MakeText(
                description,
                Modifier.padding(start = 12.dp, top = 2.dp, bottom = 3.dp),
                AppColors.getDescription(),
                13,
                lineHeight = 17,
                maxLines = 1
            )
        }
    }
}
