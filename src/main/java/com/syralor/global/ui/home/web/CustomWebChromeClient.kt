/*
 * Relays WebView chrome events to lambdas supplied by the hosting screen, and passes file-chooser
 * requests to a FileChooserLauncher. The hosting screen has to call setListeners and
 * setFileChooserHandler before the events arrive. When a listener is null, its event is either
 * dropped or falls back to the WebChromeClient default. New-window requests read the tapped link's
 * href first, so overridable or app-host URLs stay in the current view and everything else goes to
 * newWindowListener.
 */
package com.syralor.global.ui.home.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.parseUri

class CustomWebChromeClient : WebChromeClient() {

    private var fileChooserHandler: FileChooserLauncher? = null

    private var titleListener: ((String?) -> Unit)? = null
    private var windowCloseListener: ((WebView?) -> Unit)? = null
    private var urlListener: ((String?) -> Unit)? = null
    private var newWindowListener: ((WebView?, Message?) -> Unit)? = null
    private var progressListener: ((Int) -> Unit)? = null
    private var jsDialogListener: ((JsDialogType, String, JsResult) -> Unit)? = null

    /**
     * Replaces all six listeners in one call, so passing null for any of them clears that
     * listener.
     */
    fun setListeners(
        titleListener: ((String?) -> Unit)?,
        windowCloseListener: ((WebView?) -> Unit)?,
        urlListener: ((String?) -> Unit)?,
        newWindowListener: ((WebView?, Message?) -> Unit)?,
        progressListener: ((Int) -> Unit)?,
        jsDialogListener: ((JsDialogType, String, JsResult) -> Unit)?,
    ) {
        this.titleListener = titleListener
        this.windowCloseListener = windowCloseListener
        this.urlListener = urlListener
        this.newWindowListener = newWindowListener
        this.progressListener = progressListener
        this.jsDialogListener = jsDialogListener
    }

    fun setFileChooserHandler(handler: FileChooserLauncher?) {
        fileChooserHandler = handler
    }

    /**
     * Returns a blank 10x10 bitmap, so WebView uses it in place of its own default video poster.
     */
    override fun getDefaultVideoPoster(): Bitmap {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onCloseWindow(view: WebView?) {
        windowCloseListener?.invoke(view)
    }

    /**
     * Returning true claims the window request, and returning false means no new window is
     * created; a null view or message falls back to the default handling.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, message: Message?): Boolean {
        return if (view != null && message != null) {
            try {
                // requestFocusNodeHref fills this message's data bundle with the focused link's
                // href, which is read back under the key "url".
                val tempMsg = view.handler.obtainMessage()
                view.requestFocusNodeHref(tempMsg)
                val url = tempMsg.data.getString("url")
                if (isDialog) {
                    // With no listener, the request is still claimed by returning true, but no
                    // window is created.
                    newWindowListener ?: return true
                } else {
                    if (url.isNullOrEmpty()) {
                        newWindowListener ?: return true
                    } else {
                        // When handleUrlOverride reports that it handled the URL, the method
                        // returns false and no window opens.
                        if (HomeWebViewClient.handleUrlOverride(false, view, url)) {
                            return false
                        }
                        // A link whose host passes isAppHost is handed to urlListener to load in
                        // the current screen, instead of opening a new window.
                        if (WebActivity.isAppHost(url.parseUri()?.host)) {
                            urlListener?.invoke(url)
                            return false
                        }
                        newWindowListener ?: return true
                    }
                }
                newWindowListener?.invoke(view,message)
            } catch (e: Exception) {
                newWindowListener?.invoke(view,message)
            }
            true
        } else {
            super.onCreateWindow(view, isDialog, isUserGesture, message)
        }
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        return if (view != null && message != null && result != null) {
            // When jsDialogListener is null, the safe call yields null and the default alert runs;
            // otherwise the listener owns result and must confirm or cancel it.
            jsDialogListener?.invoke(JsDialogType.ALERT, message, result) ?: return super.onJsAlert(
                view, url, message, result)
            true
        } else {
            super.onJsAlert(view, url, message, result)
        }
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        return if (view != null && message != null && result != null) {
            // Follows the same pattern as onJsAlert: a missing listener falls back to the default
            // confirm dialog.
            jsDialogListener?.invoke(JsDialogType.CONFIRM, message, result) ?: return super.onJsConfirm(view, url, message, result)
            true
        } else {
            super.onJsConfirm(view, url, message, result)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progressListener?.invoke(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null titles are skipped, so titleListener only ever receives a non-null string.
        if (title != null) {
            titleListener?.invoke(title)
        }
    }

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?,
    ): Boolean {
        return if (params != null) {
            val intent = params.createIntent()
            // createIntent can return null, and without a handler nothing could deliver a result,
            // so both cases fall back to the default.
            if (intent != null && fileChooserHandler != null) {
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // Multiple selection is allowed only when the page's mode is MODE_OPEN_MULTIPLE;
                // returning true commits to answering callback later through the launcher.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, FileChooserParams.MODE_OPEN_MULTIPLE == params.mode)
                fileChooserHandler?.launch(callback, intent)
                true
            } else {
                super.onShowFileChooser(view, callback, params)
            }
        } else {
            super.onShowFileChooser(view, callback, params)
        }
    }

    /**
     * Tells jsDialogListener which kind of JavaScript dialog it received, so it can present the
     * matching UI.
     */
    enum class JsDialogType {
        CONFIRM, ALERT,
    }
}
