/*
 * Classifies an incoming Uri by action and exposes the final action and link string. Only
 * DEEP_LINK links are examined: an app-scheme host picks how the link is rebuilt, and https only
 * marks the scheme.
 */
package com.syralor.global.ui

import android.net.Uri
import com.syralor.global.domain.common.orDefault
import java.io.Serializable

class DeepLink(action: Action, uri: Uri) : Serializable {

    private var _scheme: Scheme = Scheme.NONE
    private var _linkUri = uri.toString()
    private var _deepLinkAction = action

    val action: Action
    val link: String

    val linkUri: String
        get() = link

    init {
        // APP_SCHEME and PUSH_ALARM inputs keep their action and the raw uri string.
        if (action == Action.DEEP_LINK) {
            when (uri.scheme) {
                Scheme.APP.stringValue -> {
                    when (uri.host) {
                        // An app-scheme uri with no host stays DEEP_LINK, with its original string
                        // as the link.
                        null -> {
                        }
                        "pay_result" -> {
                            _scheme = Scheme.APP
                            _linkUri = copyParamsExceptUrl(uri)
                        }
                        "webview" -> {
                            _scheme = Scheme.APP
                            _linkUri = uri.getQueryParameter("url").orDefault(uri.toString())
                        }
                        else -> {
                            // Any other app host becomes APP_SCHEME, with the raw uri string as
                            // its link.
                            _deepLinkAction = Action.APP_SCHEME
                        }
                    }
                }
                Scheme.HTTPS.stringValue -> _scheme = Scheme.HTTPS
            }
        }

        this.action = _deepLinkAction
        this.link = _linkUri
    }

    @Suppress("SameParameterValue")
    private fun copyParamsExceptUrl(uri: Uri): String {
        // With no url parameter the base is empty, so code=1 alone yields ?code=1.
        val builder = Uri.parse(uri.getQueryParameter("url") ?: "").buildUpon()
        for (param in uri.queryParameterNames) {
            if (param == "url") {
                continue
            }

            // queryParameterNames is a set and getQueryParameter returns the first value, so
            // a=1&a=2 carries over only a=1.
            builder.appendQueryParameter(param, uri.getQueryParameter(param))
        }
        return builder.build().toString()
    }

    enum class Action {
        DEEP_LINK, // 딥링크
        APP_SCHEME, // 앱 스키마 (pay_result, webview 제외 모든 데이터)
        PUSH_ALARM // 푸시 알림
    }

    /**
     * stringValue is matched against uri.scheme, and init tests only APP and HTTPS.
     */
    enum class Scheme(val stringValue: String) {
        APP("globalshopapp"),
        HTTPS("https"),
        NONE("none")
    }

    companion object
}
