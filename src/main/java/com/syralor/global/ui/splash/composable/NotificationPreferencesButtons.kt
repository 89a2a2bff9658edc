/*
 * Shows the two answers to a notification-permission prompt: a full-width primary button for
 * agreeing, and a centered, text-only label below it for declining. Each tap only calls the
 * matching callback passed in by the caller. Both labels come from getStringForLocale with a
 * Locale built from languageCode, so the caller chooses the language for this screen. The column
 * adds 32dp below the buttons, on top of any modifier the caller passes.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.common.getStringForLocale
import com.syralor.global.ui.components.FullButton
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.BoldBody
import java.util.Locale

@Composable
fun NotificationPreferencesButtons(
    modifier: Modifier = Modifier,
    onClickAgree: () -> Unit,
    onClickDisagree: () -> Unit,
    languageCode: String,
) {
    // Reads the Context once so that both label lookups below use the same Context.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .padding(
                bottom = 32.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Placing the agree action first, with 20dp padding below it, keeps it above and apart
        // from the plainer decline label.
        FullButton(
            modifier = Modifier.padding(bottom = 20.dp),
            text = context.getStringForLocale(R.string.notif_popup_button_yes, Locale(languageCode)),
            onClick = onClickAgree,
        )
        // Filling the width while wrapping the height lets the Box center the decline label
        // horizontally, however long the translated text is.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center,
        ) {
            BoldBody(
                text = context.getStringForLocale(R.string.notif_popup_button_no, Locale(languageCode)),
                // Clickable without a ripple indication
                modifier = Modifier.composed {
                    // remember keeps one MutableInteractionSource across recompositions, and
                    // composed gives remember the composable scope it needs inside a Modifier
                    // chain.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onClickDisagree() }
                },
                color = AppColors.secondaryText(),
            )
        }
    }
}
