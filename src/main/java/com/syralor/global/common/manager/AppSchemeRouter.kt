/*
 * Turns a deep-link Uri or URL string into a resolved Uri for the caller and handles in-app
 * targets along the way. openUri and openUrl differ only in that openUrl parses the string first.
 * Both go through resolveUri, which drops scheme-less input and hands app-scheme input to
 * resolveAppScheme for matching on host and path.
 */
package com.syralor.global.common.manager

import android.net.Uri
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.model.AppHostType
import com.syralor.global.domain.model.AppScheme
import com.syralor.global.ui.DeepLink

/**
 * AppScheme 라우터
 * - 딥링크 App Scheme 처리 담당
 */
object AppSchemeRouter {

    fun openUri(
        uri: Uri,
        showShippingCountry: () -> Unit,
        showSettingHost: () -> Unit = {},
        onResolved: ((resolvedUri: Uri) -> Unit)? = null
    ) {
        // A null result only happens for a Uri with no scheme, and then onResolved is never
        // called.
        val resolvedUri = resolveUri(uri, showShippingCountry, showSettingHost) ?: return
        onResolved?.invoke(resolvedUri)
    }

    fun openUrl(
        url: String,
        showShippingCountry: () -> Unit,
        showSettingHost: () -> Unit = {},
        onResolved: ((resolvedUri: Uri) -> Unit)? = null
    ) {
        val uri = Uri.parse(url)
        val resolvedUri = resolveUri(uri, showShippingCountry, showSettingHost) ?: return
        onResolved?.invoke(resolvedUri)
    }

    /**
     * Uri 처리 (App Scheme 체크 및 변환)
     * @return 처리된 Uri (App Scheme이 아니면 원본 반환, scheme이 없으면 null)
     */
    private fun resolveUri(
        uri: Uri,
        showShippingCountry: () -> Unit,
        showSettingHost: () -> Unit
    ): Uri? {
        return when (uri.scheme) {
            null -> null
            DeepLink.Scheme.APP.stringValue -> {
                // App Scheme 처리
                val appScheme = resolveAppScheme(uri, showShippingCountry, showSettingHost)
                // When resolveAppScheme handled the link itself and returned null, the original
                // uri is still returned, so onResolved runs after showShippingCountry or
                // showSettingHost as well.
                appScheme?.uri ?: uri
            }
            else -> uri
        }
    }

    /**
     * App Scheme 처리
     */
    private fun resolveAppScheme(
        uri: Uri,
        showShippingCountry: () -> Unit,
        showSettingHost: () -> Unit
    ): AppScheme? {
        // The lookup key is host and path joined, e.g. host "a" with path "/b" gives "a/b".
        return when (AppHostType.getAppHostTypeByValue(uri.host + uri.path)) {
            AppHostType.SHIPPING_COUNTRY -> {
                showShippingCountry()
                null
            }
            AppHostType.SETTING_HOST -> {
                // Outside debuggable builds the setting host is not opened and is treated like any
                // unmatched link.
                if (DEBUGGABLE) {
                    showSettingHost()
                    null
                } else {
                    AppScheme(AppHostType.NONE, uri)
                }
            }
            else -> {
                AppScheme(AppHostType.NONE, uri)
            }
        }
    }
}
