/*
 * Configures a NestedScrollWebView for the home web content and reports pull-down gestures. init
 * sets scrollbars, WebSettings and cookie acceptance, turns on content debugging in debuggable
 * builds, and installs a HomeWebViewClient and a CustomWebChromeClient. setWebCallbacks passes the
 * caller's lambdas on to those two clients. onTouchEvent measures a downward drag that starts
 * while the page is at its top and sends it, with the action, to the pull listener. The caller's
 * showRefresh flag keeps moves going to that listener off the top, and for those moves the web
 * view itself does not see the event. onScrollChanged signals reaching the top and scrolling up.
 */
package com.syralor.global.ui.home.web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import com.syralor.global.common.dpToPixels
import com.syralor.global.common.getAppVersionName
import com.syralor.global.common.isZero
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.common.isFalse
import cookie.CookieHelper
import kotlin.math.abs

@SuppressLint("SetJavaScriptEnabled")
class SyralorWebView(
    context: Context,
    attrs: AttributeSet?,
) : NestedScrollWebView(context, attrs) {
    private val webViewClient: HomeWebViewClient by lazy { HomeWebViewClient() }
    private val webChromeClient: CustomWebChromeClient by lazy { CustomWebChromeClient() }

    private var fileSelectHelper: FileChooserLauncher? = null
    private var pullToRefreshListener: ((Float, Int) -> Unit)? = null
    private var scrollUpListener: (() -> Unit)? = null
    private var topListener: (() -> Unit)? = null
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * A drag must pass this many pixels below the touch-down point before a pull is reported.
     */
    private var pullThreshold = dpToPixels(dp = 30f)
    private var pullDistance = 0f
    /**
     * Set by setShowRefresh and cleared on each ACTION_UP.
     */
    private var showRefresh = false

    fun setWebCallbacks(
        onPageStarted: ((String?) -> Unit)? = null,
        onPageCommitVisible: ((String?) -> Unit)? = null,
        onHistoryUpdated: ((String?, Boolean) -> Unit)? = null,
        // true: the WebView loads the URL at once, skipping the other handlers
        shouldOverrideUrlLoadingPrimary: ((String) -> Boolean)? = null,
        onReceivedError: ((Int, String?) -> Unit)? = null,
        onPageFinished: ((String?) -> Unit)? = null,
        onReceivedTitle: ((String?) -> Unit)? = null,
        onCloseWindow: ((WebView?) -> Unit)? = null,
        onExternalLink: ((String) -> Unit)? = null,
        onCreateWindow: ((WebView?, Message?) -> Unit)? = null,
        onProgressChanged: ((Int) -> Unit)? = null,
        onJsDialog: ((CustomWebChromeClient.JsDialogType, String, JsResult) -> Unit)? = null,
        // true: the URL is blocked (handled by the caller)
        shouldOverrideUrlLoading: ((String) -> Boolean)? = null,
        shouldOverrideUrlLoadingFallback: ((String) -> Boolean)? = null,
    ) {
        webViewClient.setCallbacks(
            onPageStarted = onPageStarted,
            onPageFinished = onPageFinished,
            onHistoryUpdated = onHistoryUpdated,
            onPageCommitVisible = onPageCommitVisible,
            overrideUrlPrimary = shouldOverrideUrlLoadingPrimary,
            onReceivedError = onReceivedError,
            overrideUrlSecondary = shouldOverrideUrlLoading,
            overrideUrlFallback = shouldOverrideUrlLoadingFallback,
        )
        webChromeClient.setListeners(
            titleListener = onReceivedTitle,
            windowCloseListener = onCloseWindow,
            urlListener = onExternalLink?.let { listener -> { url: String? -> if (url != null) listener(url) } },
            newWindowListener = onCreateWindow,
            progressListener = onProgressChanged,
            jsDialogListener = onJsDialog,
        )
    }

    fun setOnPullToRefreshListener(onPullToRefreshListener: (Float, Int) -> Unit) {
        pullToRefreshListener = onPullToRefreshListener
    }

    fun setOnTopListener(onTopListener: () -> Unit) {
        topListener = onTopListener
    }

    private fun Float.exceedsSlop(): Boolean = this > swipeSlop

    /**
     * Horizontal travel in pixels beyond which a move is treated as a sideways swipe rather than a
     * pull.
     */
    private val swipeSlop = dpToPixels(dp = 100f)

    init {
        clearHistory()
        clearFormData()
        scrollBarStyle = SCROLLBARS_OUTSIDE_OVERLAY
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = true
        isScrollbarFadingEnabled = false
        isFocusableInTouchMode = true

        with(settings) {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            pluginState = WebSettings.PluginState.ON
            allowFileAccess = false
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setNeedInitialFocus(true)
            defaultTextEncodingName = "utf-8"
            textZoom = 100
            mediaPlaybackRequiresUserGesture = false
            loadWithOverviewMode = true
            userAgentString =
                "${userAgentString};GlobalSyralor-android/${context.getAppVersionName()}; ${Build.MODEL}"
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val cookieManager = CookieHelper.getCookieManager()
        cookieManager?.apply {
            setAcceptCookie(true)
            // Third-party cookies are allowed for this view only; the call takes the WebView as
            // its target.
            setAcceptThirdPartyCookies(this@SyralorWebView, true)
        }

        if (DEBUGGABLE) {
            setWebContentsDebuggingEnabled(true)
        }

        setWebChromeClient(webChromeClient)
        setWebViewClient(webViewClient)
    }

    override fun loadUrl(url: String) {
        // Only this exact string is skipped; any other URL loads normally.
        if (url == "about:blank") return
        super.loadUrl(url)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Called on every scroll change, in either direction; the top listener only at the top.
        if (t.isZero()) topListener?.invoke()
        val delta = t - oldt

        // A negative delta means the scroll offset fell, so the content moved toward the top.
        if (delta < 0) {
            scrollUpListener?.invoke()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    val motionEventCopy = MotionEvent.obtain(it)
                    touchDownX = motionEventCopy.x
                    touchDownY = motionEventCopy.y
                    pullDistance = 0f
                    motionEventCopy.recycle()
                }
                MotionEvent.ACTION_MOVE -> {
                    val motionEventCopy = MotionEvent.obtain(it)
                    val deltaX = abs(it.x - touchDownX)

                    // Pulls are only tracked while sideways travel stays within swipeSlop, unless
                    // showRefresh forces tracking.
                    if (deltaX.exceedsSlop().isFalse() || showRefresh) {
                        val delta = (motionEventCopy.y - touchDownY) / 2
                        // The distance is half the finger travel minus the threshold. With
                        // touch-down at y 200 and a threshold of 60 px, y 400 gives 100 − 60 = 40.
                        // At y 300 it gives −10, a negative value that PullToRefreshView ignores.
                        val distance = delta - pullThreshold
                        val isAtTopEdge = scrollY.isZero()

                        if (isAtTopEdge &&
                            motionEventCopy.y > touchDownY + pullThreshold
                        ) {
                            pullDistance = distance
                            pullToRefreshListener?.invoke(pullDistance, it.action)
                        } else if (showRefresh) {
                            pullDistance = distance
                            pullToRefreshListener?.invoke(pullDistance, it.action)
                            motionEventCopy.recycle()
                            // Returns without calling super, so the page does not scroll for this
                            // move while a refresh is showing.
                            return false
                        }
                    }

                    motionEventCopy.recycle()
                }
                MotionEvent.ACTION_UP -> {
                    showRefresh = false
                    // Reports the last distance with ACTION_UP, which a PullToRefreshView listener
                    // treats as the release. ACTION_CANCEL falls to the else branch, so a
                    // cancelled gesture reports no release.
                    pullToRefreshListener?.invoke(pullDistance, it.action)
                    pullDistance = 0f
                    touchDownX = 0f
                    touchDownY = 0f
                }
                else -> {
                    // Do nothing for actions that are not handled
                }
            }
        }

        // Every event reaches the WebView except a move swallowed by the showRefresh branch.
        return super.onTouchEvent(event)
    }

    fun setFileSelectHelper(fileSelectHelper: FileChooserLauncher) {
        this.fileSelectHelper = fileSelectHelper
        // Kept here and also given to the chrome client, which uses it for file-chooser requests.
        webChromeClient.setFileChooserHandler(fileSelectHelper)
    }

    fun setIsInterceptIntent(isIntercept: Boolean) {
        webViewClient.setInterceptIntent(isIntercept)
    }

    fun setShowRefresh(isShow: Boolean) {
        // Holds only until the next ACTION_UP, which clears it.
        showRefresh = isShow
    }
}
