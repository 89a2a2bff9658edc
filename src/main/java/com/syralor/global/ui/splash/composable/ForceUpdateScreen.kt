/*
 * Shows the forced-update view across the whole screen, with the body in the centre and a
 * full-width button at the bottom. Clicking the button calls openMarket on the current context.
 * lastVersion goes to the body's subtitle unchanged.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syralor.global.R
import com.syralor.global.common.openMarket
import com.syralor.global.ui.components.FullButton

@Composable
fun ForceUpdateScreen(lastVersion: String) {
    // The context is read during composition so the click lambda can capture it, because a lambda
    // cannot read composition locals itself.
    val context = LocalContext.current

    // The box fills the screen, so the body sits in its centre and the button at its bottom.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        ForceUpdateBody(
            modifier = Modifier.align(Alignment.Center),
            lastVersion = lastVersion,
        )

        FullButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(R.string.update_button),
            onClick = { context.openMarket() },
        )
    }
}
