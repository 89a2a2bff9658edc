/*
 * Builds the body of the notification-permission prompt as a column: an illustration, a short bold
 * title, then an explanatory paragraph. The spacing between them is fixed. The caller passes
 * languageCode, which picks the illustration and, through getStringForLocale, the language of both
 * texts. The height wraps to fit the content, so the caller decides where this block sits on the
 * screen.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.common.getStringForLocale
import com.syralor.global.ui.theme.BoldTitle3
import com.syralor.global.ui.theme.RegularHeadline2
import java.util.Locale

@Composable
fun NotificationPreferencesContent(
    modifier: Modifier = Modifier,
    languageCode: String,
) {
    // Taken once from the composition so both string lookups below use the same Context.
    val context = LocalContext.current
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only an exact match with Locale.JAPANESE.language ("ja") selects the Japanese artwork.
        // Codes such as "ja-JP" or "JA" fall through to the default image. The image is
        // decorative, so its content description is null, and ContentScale.Fit scales it to the
        // full width without cropping.
        Image(
            painter =
                painterResource(
                    id =
                        if (languageCode == Locale.JAPANESE.language) {
                            R.drawable.img_notification_preferences_ja
                        } else {
                            R.drawable.img_notification_preferences
                        }
                ),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit,
        )
        // Sets a fixed 20dp gap between the illustration and the title.
        Spacer(
            modifier = Modifier
                .height(20.dp)
        )
        // The title is limited to two lines, and its 16dp side padding keeps centered text away
        // from the screen edges.
        BoldTitle3(
            text = context.getStringForLocale(R.string.notif_popup_title01, Locale(languageCode)),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                ),
            maxLines = 2,
        )
        // Sets a smaller 12dp gap, which groups the title and the paragraph more closely than the
        // image and the title.
        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
        // Passing Integer.MAX_VALUE as maxLines removes any line limit, so a long translation
        // wraps fully and is never cut short.
        RegularHeadline2(
            text = context.getStringForLocale(R.string.notif_popup_title02, Locale(languageCode)),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                ),
            maxLines = Integer.MAX_VALUE,
        )
    }
}
