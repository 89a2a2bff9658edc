/*
 * Compose wrapper that picks what a screen shows from its error state. Connectivity errors get
 * retry screens, and ForceUpdate, Unverified and None show the content. A missing WebView shows a
 * toast, deletes the auth token and finishes the activity. While isLoading is true, a full-size
 * progress indicator is drawn over whatever was chosen.
 */
package com.syralor.global.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.common.findActivity
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.SplashError

@Composable
fun BaseScreen(
    error: Error,
    isLoading: Boolean,
    onClickRefresh: () -> Unit,
    showContent: @Composable () -> Unit,
    hasPreviousPage: Boolean = true,
) {
    val context = LocalContext.current

    // An error that no branch matches draws nothing here; only the progress indicator can still
    // appear.
    when {
        error == Error.InternetConnection -> {
            InternetConnectionError(
                onClickRefresh = onClickRefresh
            )
        }

        error == Error.ServiceConnection -> {
            ServiceConnectionError(
                onClickRefresh = onClickRefresh,
                onClickPrevious = {
                    context.findActivity()?.finish()
                },
                hasPreviousPage = hasPreviousPage
            )
        }

        error == Error.NoWebViewInstalled -> {
            ToastManager.showToastById(R.string.error_webview_app, false)
            GlobalApplication.instance.deleteAuthToken(null)
            context.findActivity()?.finish()
        }

        error is SplashError.ForceUpdate -> {
            showContent()
        }

        error == SplashError.Unverified -> {
            showContent()
        }

        error == Error.None -> {
            showContent()
        }
    }

    if (isLoading) {
        Progress(modifier = Modifier.fillMaxSize())
    }
}
