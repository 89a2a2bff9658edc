/*
 * Fills the screen with a centred splash visual. A null bitmap shows the vector logo tinted with
 * the theme text colour. Otherwise the given bitmap is drawn full-screen.
 */
package com.syralor.global.ui.splash.composable

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource

import com.syralor.global.R
import com.syralor.global.ui.theme.AppColors

@Composable
fun SplashImage(
    bitmap: Bitmap?,
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.fillMaxSize()
    ) {
        // Null stands for no image being available, so the logo is shown at its own size in the
        // centre.
        if (bitmap == null) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_logo),
                contentDescription = null,
                tint = AppColors.text(),
            )
        } else {
            // The bitmap is converted for Compose on every recomposition. FillWidth scales it to
            // the screen width and may crop it vertically or leave it shorter than the screen.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
