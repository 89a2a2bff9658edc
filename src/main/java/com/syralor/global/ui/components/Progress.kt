/*
 * Shows a loading spinner in the app's accent color, centered in all the space it is given.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syralor.global.ui.theme.AppColors

@Composable
fun Progress(
    modifier: Modifier = Modifier
) {
    // Unlike the error screens, the caller's modifier is applied to this full-size Box itself.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = AppColors.accent
        )
    }
}
