/*
 * Dispatches a DeepLink by its action. Plain deep links and push alarms are routed by URL to the
 * home screen or a web view. App-scheme links go to AppSchemeRouter with only the shipping-country
 * callback, and their resolved Uri is discarded.
 */
package com.syralor.global.common.manager

import android.net.Uri
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.DeepLink

/**
 * 딥링크 처리 담당 핸들러
 */
class DeepLinkHandler(
    private val showShippingCountry: () -> Unit,
    private val showWebView: (link: String) -> Unit,
    private val showHomeWithUri: (uri: Uri) -> Unit
) {
    fun handleDeepLink(deepLinkData: DeepLink) {
        when (deepLinkData.action) {
            // Only this path catches exceptions from routeUrl; PUSH_ALARM calls it unguarded.
            DeepLink.Action.DEEP_LINK -> handleDeepLinkSafely(deepLinkData)
            DeepLink.Action.APP_SCHEME -> AppSchemeRouter.openUri(
                Uri.parse(
                    deepLinkData.link
                ),
                showShippingCountry
            )
            DeepLink.Action.PUSH_ALARM -> routeUrl(deepLinkData.link)
            else -> Unit
        }
    }

    private fun handleDeepLinkSafely(deepLink: DeepLink) {
        try {
            routeUrl(deepLink.link)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun routeUrl(url: String) {
        val uri = Uri.parse(url)
        
        // Home URLs are checked first, so an https home URL opens home; any other URL is ignored.
        when {
            UrlManager.isHomeUrl(uri) -> showHomeWithUri(uri)
            url.startsWith(DeepLink.Scheme.HTTPS.stringValue) -> showWebView(url)
        }
    }
}
