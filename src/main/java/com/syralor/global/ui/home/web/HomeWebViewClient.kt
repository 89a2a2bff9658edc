/*
 * Routes WebView page events and link navigations for the home web screen. Page events (start,
 * history update, commit, finish, errors) are only passed on to lambdas installed through
 * setCallbacks. shouldOverrideUrlLoading runs a fixed chain: a primary handler that can make the
 * WebView load the URL, then a secondary handler that can take the URL, then the companion's
 * handleUrlOverride, which launches external apps, store pages or native screens, and last a
 * fallback handler. The interceptIntent flag, set separately, only changes how intent: URLs are
 * treated. Debug builds answer HTTP auth with preset credentials.
 */
package com.syralor.global.ui.home.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syralor.global.R
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.common.openBrandWeb
import com.syralor.global.common.openCategoryWeb
import com.syralor.global.common.openMarket
import com.syralor.global.common.openMyActivity
import com.syralor.global.common.openNotifications
import com.syralor.global.common.showWebActivity
import com.syralor.global.common.openWishWeb
import com.syralor.global.common.fetchDynamicLink
import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.common.NativeType
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.common.parseUri
import com.syralor.global.ui.home.HomeActivity
import logging.Logger
import java.net.URISyntaxException

class HomeWebViewClient : WebViewClient() {
    private var onPageStartedCallback: ((url: String?) -> Unit)? = null
    private var onPageFinishedCallback: ((url: String?) -> Unit)? = null
    private var onPageCommitVisibleCallback: ((url: String?) -> Unit)? = null
    /**
     * These three are checked in shouldOverrideUrlLoading in the order primary, secondary, then
     * fallback after handleUrlOverride, and each stays null until setCallbacks installs it.
     */
    private var overrideUrlPrimaryHandler: ((url: String) -> Boolean)? = null
    private var overrideUrlSecondaryHandler: ((url: String) -> Boolean)? = null
    private var overrideUrlFallbackHandler: ((url: String) -> Boolean)? = null
    private var onReceivedErrorCallback: ((errorCode: Int, failingUrl: String?) -> Unit)? = null
    private var onHistoryUpdatedCallback: ((url: String?, isReload: Boolean) -> Unit)? = null
    // Set by SyralorWebView.setIsInterceptIntent: true intercepts intent links, which are then not launched.
    private var interceptIntent: Boolean = false

    fun setInterceptIntent(intercept: Boolean) {
        interceptIntent = intercept
    }

    /**
     * Replaces every callback and handler at once. Any argument passed as null turns that hook
     * off, so a caller who wants to change one hook must pass the others again. Until this is
     * called, every page event is ignored.
     */
    fun setCallbacks(
        onPageStarted: ((url: String?) -> Unit)?,
        onHistoryUpdated: ((url: String?, isReload: Boolean) -> Unit)?,
        onPageCommitVisible: ((url: String?) -> Unit)?,
        onPageFinished: ((url: String?) -> Unit)?,
        overrideUrlFallback: ((url: String) -> Boolean)?,
        onReceivedError: ((errorCode: Int, failingUrl: String?) -> Unit)?,
        overrideUrlSecondary: ((url: String) -> Boolean)?,
        overrideUrlPrimary: ((url: String) -> Boolean)?
    ) {
        onPageStartedCallback      = onPageStarted
        onPageCommitVisibleCallback = onPageCommitVisible
        onPageFinishedCallback      = onPageFinished
        overrideUrlFallbackHandler   = overrideUrlFallback
        onReceivedErrorCallback     = onReceivedError
        onHistoryUpdatedCallback    = onHistoryUpdated
        overrideUrlSecondaryHandler  = overrideUrlSecondary
        overrideUrlPrimaryHandler    = overrideUrlPrimary
    }

    /**
     * 로딩이 실패한 경우. 예) Webpage not available
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.debug("onReceivedError errorCode: $errorCode, failingUrl : $failingUrl")
        // The description is dropped here; only the code and the URL are logged and passed to the
        // callback.
        onReceivedErrorCallback?.invoke(errorCode, failingUrl)
    }

    /**
     * 오류발생에 대한 좀 더 다양한 코드 정보를 넘겨줍니다.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Funnels the newer overload into the deprecated one so that both report through one
        // callback. The newer overload also fires for subresources, not only the main frame, so
        // the callback may see failed images or scripts too. A missing error becomes code -1, and
        // a missing request becomes the text "null" through Kotlin's nullable toString.
        onReceivedError(view, error?.errorCode.orDefault(-1), error?.description.toString(), request?.url.toString())
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // isReload tells the callback whether this entry reloads the current URL rather than
        // adding a new navigation.
        onHistoryUpdatedCallback?.invoke(url, isReload)
    }

    // 첫번째 수신된 폼 재전송에 대한 메시지입니다.
    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        // 가장 보편적인 방법은 메시지를 그대로 전송하여 기본값을 채택하는 것입니다.
        resend?.sendToTarget();
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        onPageCommitVisibleCallback?.invoke(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        onPageFinishedCallback?.invoke(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onPageStartedCallback?.invoke(url)
    }

    /**
     * 각 배포환경마다 도메인에 대한 아이디/암호가 다를 경우 설정합니다.
     */
    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        /**
         * 실서비스시에는 불필요한 부분입니다.
         */
        when {
            // debug 및 무른영역인 경우는 사전에 지정된 계정정보로 접속합니다.
            DEBUGGABLE -> {
                // These credentials from UrlManager.hostAuth are given to whatever host asks. In
                // other builds super cancels the request, so the page stays unauthenticated.
                handler?.proceed(UrlManager.hostAuth.id, UrlManager.hostAuth.password)
            }
            else -> super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    /**
     * HTTPS 관련 보안 에러나 권한창이 띄워지는 경우
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.error("ssl error : ${error?.url} // 해당 장애 발생시 서버 관련 담당자에게 알려주세요.")
        // Passing this to super keeps the framework default, which cancels the load, so a page
        // with a certificate error is never shown.
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * 웹뷰 내부 url 로이동하는 경우만 파라미터 url에 담겨서 전달됩니다.
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Logger.debug("shouldOverrideUrlLoading $url")
        // A null or empty URL is reported as handled, so the WebView loads nothing.
        if(url.isNullOrEmpty()) return true

        // A primary match returns false, which lets the WebView load the URL itself and skips
        // every later check.
        if(overrideUrlPrimaryHandler?.invoke(url).isTrue()) return false
        // A secondary match takes the URL, so the WebView does not load it.
        if(overrideUrlSecondaryHandler?.invoke(url).isTrue()) return true
        if(handleUrlOverride(interceptIntent, view, url)) return true

        // Reached only when handleUrlOverride left the URL unhandled; the fallback's answer
        // decides whether the WebView loads it.
        return overrideUrlFallbackHandler?.invoke(url).isTrue()
    }

    companion object {

        // 데이터 부분 처리
        fun handleUrlOverride(interceptIntent: Boolean, view: WebView?, url: String): Boolean {
            // Without a view context nothing can be launched, yet the URL is still taken.
            val context  = view?.context  ?: return true
            // A URL that cannot be parsed is taken too, not loaded.
            val uri : Uri = url.parseUri() ?: return true
            return try {
                // outLink 것들 체크
                if(AppConfigurationManager.isOutLinkUrl(url)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        // Calling startActivity from a context that is not an Activity requires
                        // NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastManager.showToastById(R.string.error_nobrowser_app)
                    }
                    // Out-link URLs are always taken, whether a browser opened them or only the
                    // toast was shown.
                    return true
                }

                when {
                    "intent".equals(uri.scheme, ignoreCase = true) -> {
                        // With interceptIntent true this branch launches nothing and falls through
                        // to the final false, so shouldOverrideUrlLoading then asks the fallback
                        // handler.
                        if(interceptIntent.isFalse()) {
                            val intent = try {
                                // BROWSABLE is added and component and selector are cleared, so
                                // the parsed intent can only reach activities that accept
                                // browsable links, never a component named inside the URL.
                                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }
                            } catch (e: URISyntaxException) {
                                // A malformed intent: URL returns false and leaves the decision to
                                // the fallback handler.
                                return false
                            }
                            try {
                                context.startActivity(intent.dataString?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }.orDefault(intent))
                            } catch (e: ActivityNotFoundException) {
                                // 설치된 어플 미존재시.
                                context.openMarket(intent.getPackage().orEmpty())
                            }
                            return true
                        }
                    }
                    "alipays".equals(uri.scheme, ignoreCase = true) -> {
                        // 결제 어플리케이션 미설치시 오류 발생(alipays 결제 어플리케이션 설치 유무체크)
                        try {
                            //결제 어플리케이션 설치 완료시
                            Logger.debug("alipays startActivity")
                            // Launched straight from the URI. When no app handles it, the store
                            // page for a fixed package opens instead; any other failure returns
                            // false, so the WebView may load the URL.
                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: ActivityNotFoundException) {
                            Logger.debug("ActivityNotFoundException alipays")
                            context.openMarket("com.eg.android.AlipayGphone")
                        }catch (e: java.lang.Exception) {
                            return false
                        }
                        return true
                    }
                    "line".equals(uri.scheme, ignoreCase = true) -> {
                        try {
                            //결제 어플리케이션 설치 완료시
                            Logger.debug("line startActivity")
                            // Same pattern as the alipays branch, with its own store package.
                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: ActivityNotFoundException) {
                            Logger.debug("ActivityNotFoundException line")
                            context.openMarket("jp.naver.line.android")
                        }catch (e: java.lang.Exception) {
                            return false
                        }
                        return true
                    }
                    "market".equals(uri.scheme, ignoreCase = true) -> {
                        try {
                            // A market: URL is parsed as an intent URI with the same settings as
                            // the intent branch. A syntax error there escapes to the outer catch
                            // and gives false, while a missing store app is only logged and the
                            // URL is still taken.
                            context.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null })
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    // Reached only for schemes other than http and https, since the earlier
                    // branches already return for theirs; the URL is taken even when no app can
                    // open it.
                    URLUtil.isNetworkUrl(url).isFalse() -> {
                        // 예를 들면 tel:// optimus:// 등의 링크를 처리합니다.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.data = Uri.parse(url)
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        return true
                    }

                    "play.google.com" == uri.getHost() -> {
                        context.openMarket(uri.getQueryParameter("id").orEmpty())
                        return true
                    }
                    else -> {
                        // The || short-circuits, so a dynamic link is checked only when no native
                        // screen or home jump took the URL; false lets the WebView load it.
                        return handleNativeLink(context, uri) || handleDynamicLink(context, uri)
                    }
                }
                // Reached only when interceptIntent skips the intent branch, since every other
                // branch returns.
                false // 처리되지 않았음을 명시해 놓습니다.

            } catch (e: Exception) {
                false // 예외 사항이 발생하여도 일단 처리되지 않음을 명시해 놓습니다.
            }
        }

        /**
         * Maps UrlManager's dynamic-link type to an action; NONE is the only case that reports the
         * URL as unhandled.
         */
        private fun handleDynamicLink(context: Context, uri: Uri): Boolean {
            return when (UrlManager.isDynamicLink(uri)) {
                UrlManager.DynamicLinkType.LONG -> {
                    // A long link carries its target in the link query parameter; when that is
                    // missing, the web activity opens with an empty string.
                    val linkStr = uri.getQueryParameter("link").orEmpty()
                    context.showWebActivity(linkStr)
                    true
                }
                UrlManager.DynamicLinkType.SHORT -> {
                    // True is returned at once, before the callback given to fetchDynamicLink has
                    // run.
                    uri.fetchDynamicLink({ context.showWebActivity(it) })
                    true
                }
                UrlManager.DynamicLinkType.NONE -> false
            }
        }
        private fun handleNativeLink(context: Context, uri: Uri): Boolean {
            // A home URL jumps to HomeActivity with clearTop only when the WebView's context is
            // not HomeActivity; inside HomeActivity the same URL goes through the native-type
            // check instead.
            if (context !is HomeActivity && UrlManager.isHomeUrl(uri).isTrue()) {// 첫번째.. 홈 대응
                try {
                    HomeActivity.openHome(context = context, clearTop = true)
                } catch (e: Exception) {
                    // 홈 이동 실패는 무시합니다.
                }
            } else {
                // 네이티브 화면 처리 영역
                when (UrlManager.isAppConfigNativeURL(uri).orDefault(NativeType.NONE)) {
                    NativeType.CATEGORY -> context.openCategoryWeb(uri.toString())
                    NativeType.BRAND -> context.openBrandWeb()
                    NativeType.WISH -> context.openWishWeb(uri.toString())
                    NativeType.MY -> context.openMyActivity()
                    NativeType.NOTIFICATIONS -> context.openNotifications()
                    // A URL that maps to no native screen, including a null result turned into
                    // NONE, returns false so the dynamic-link check runs next.
                    NativeType.NONE -> return false
                }
            }

            // Reached after a home jump, even a failed one, or after a native screen opens; both
            // count as handled.
            return true
        }

    }
}
