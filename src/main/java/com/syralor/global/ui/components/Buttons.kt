/*
 * Full-width, 48dp-high Compose button with a 6dp rounded background and centered bold text, both
 * colored by isEnabled. When it is disabled it still takes clicks but ignores them, so the
 * caller's onClick runs only while it is enabled.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syralor.global.ui.theme.AppDimens
import com.syralor.global.ui.theme.BoldBody
import com.syralor.global.ui.theme.ButtonBackgroundDisabled
import com.syralor.global.ui.theme.ButtonBackgroundEnabled
import com.syralor.global.ui.theme.ButtonTextDisabled
import com.syralor.global.ui.theme.ButtonTextEnabled

@Composable
fun FullButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    hasPadding: Boolean = false
) {
    // Modifier order matters here: padding comes before height, background and clickable, so the
    // padding lies outside the colored area. The 48dp height and the click area cover only the
    // background.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .let {
                // Without hasPadding, the button gets horizontal and 10dp bottom padding
                if (!hasPadding) {
                    it.padding(horizontal = AppDimens.AppPadding).padding(bottom = 10.dp)
                } else {
                    // With hasPadding true the caller's modifier is used unchanged, so any spacing
                    // must come from it.
                    it
                }
            }
            .height(48.dp)
            .background(
                if (isEnabled) ButtonBackgroundEnabled else ButtonBackgroundDisabled,
                RoundedCornerShape(6.dp)
            )
            .clickable {
                // clickable itself is never turned off, so a press on a disabled button is still
                // handled; this check only stops the call.
                if (isEnabled) {
                    onClick.invoke()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The label keeps 16dp from each side edge of the button.
        BoldBody(
            text = text, modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            color = if (isEnabled) ButtonTextEnabled else ButtonTextDisabled
        )
    }
}
