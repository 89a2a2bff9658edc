/*
 * Builds the notification opt-in page as a column: an optional title bar with a back arrow, the
 * explanation centered in the remaining height, and agree and disagree buttons at the bottom. It
 * holds no state of its own. Each tap is passed straight to the caller's callback, and
 * languageCode is handed unchanged to both the content and the buttons.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syralor.global.R
import com.syralor.global.ui.components.TitleBar

@Composable
fun NotificationPreferencesScreen(
    navigationBackEnabled: Boolean,
    onClickAgree: () -> Unit,
    onClickDisagree: () -> Unit,
    onClickNavigationBack: () -> Unit,
    languageCode: String,
) {
    Column {
        // Without back navigation no title bar is drawn, so onClickNavigationBack is never
        // invoked.
        if (navigationBackEnabled) {
            TitleBar(
                leftIcon = R.drawable.ic_arrow_left,
                onClickLeftIcon = { onClickNavigationBack() },
            )
        }

        // weight(1f) takes all height left by the title bar and buttons, keeping the content
        // centered and the buttons at the bottom.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
        ) {
            NotificationPreferencesContent(
                modifier = Modifier.align(Alignment.Center),
                languageCode = languageCode,
            )
        }

        // Placed last in the column at its own height, so it sits below the weighted box.
        NotificationPreferencesButtons(
            onClickAgree = onClickAgree,
            onClickDisagree = onClickDisagree,
            languageCode = languageCode,
        )
    }
}
