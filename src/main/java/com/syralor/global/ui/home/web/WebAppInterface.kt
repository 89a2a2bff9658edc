/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. Each method logs
 * its input and forwards the request to the WebEventListener. JSON arguments are parsed or
 * narrowed to a single field first. WebView invokes these methods on its own background thread,
 * not the main thread, so listener code that touches UI has to switch threads.
 */
package com.syralor.global.ui.home.web

import android.webkit.JavascriptInterface
import com.syralor.global.common.optJsonString
import com.syralor.global.domain.model.home.web.BottomMenuData
import com.syralor.global.domain.model.home.web.ClearWithUrlData
import com.syralor.global.domain.model.home.web.LoginData
import logging.Logger
import tracking.web.EventTarget

class WebAppInterface(
    private val callback: WebEventListener,
) {

    /**
     * An empty companion object, so its body adds nothing.
     */
    companion object

    /**
     * The three analytics bridges forward the raw JSON unparsed, tagged with an EventTarget, and
     * the listener decides how to read it.
     */
    @JavascriptInterface
    fun amplitudeEventLog(jsonString: String) {
        Logger.log("amplitudeEventLog() jsonString: $jsonString")
        callback.onBridgeMessage(EventTarget.AMPLITUDE, jsonString)
    }

    @JavascriptInterface
    fun appsflyerCall(jsonString: String) {
        Logger.log("appsflyerCall() jsonString: $jsonString")
        callback.onBridgeMessage(EventTarget.APPSFLYER, jsonString)
    }

    @JavascriptInterface
    fun brazeEventLog(jsonString: String) {
        Logger.log("brazeEventLog() $jsonString")
        callback.onBridgeMessage(EventTarget.BRAZE, jsonString)
    }

    @JavascriptInterface
    fun checkNotifications(): Boolean {
        Logger.log("checkNotifications()")
        return callback.isNotificationEnabled
    }

    @JavascriptInterface
    fun clearWithUrl(jsonString: String) {
        Logger.log("clearWithUrl() jsonString: $jsonString")
        val data: ClearWithUrlData? = jsonString.parseJson()
        // If parsing yields null, the request is dropped without notifying the listener or the
        // page.
        if (data != null) {
            callback.onClearWithUrlRequested(data)
        }
    }

    @JavascriptInterface
    fun closeForLoginWithReferer(jsonString: String) {
        Logger.log("closeForLoginWithReferer : $jsonString")
        // Only the "url" field of the JSON reaches the listener.
        val url = jsonString.optJsonString(key = "url")
        callback.onCloseWithUrl(url)
    }

    @JavascriptInterface
    fun closeWebView() {
        Logger.log("closeWebView()")
        callback.onCloseRequested()
    }

    @JavascriptInterface
    fun hideNewIcon(jsonString: String) {
        Logger.log("hideNewIcon() jsonString: $jsonString")
        // Only the "target" field is passed on; showNewIcon reads the same key for the reverse
        // action.
        val target = jsonString.optJsonString(key = "target")
        callback.onHideNewIconRequested(target)
    }

    @JavascriptInterface
    fun historyBack() {
        Logger.log("historyBack()")
        callback.onBackRequested()

    }

    @JavascriptInterface
    fun moveDeviceNotifications() {
        Logger.log("moveDeviceNotifications()")
        callback.onOpenSettings()
    }

    @JavascriptInterface
    fun popClosed() {
        Logger.log("popClosed()")
        // Pairs with popOpened: closing reports false with an empty script, while opening reports
        // true with the page's closeScript.
        callback.onLayerPopupChanged(false, "")
    }

    @JavascriptInterface
    fun popOpened(jsonString: String) {
        Logger.log("popOpened($jsonString)")
        // The closeScript string comes from the page, and the listener keeps it together with the
        // open state.
        val closeScript = jsonString.optJsonString(key = "closeScript")
        callback.onLayerPopupChanged(true, closeScript)
    }

    @JavascriptInterface
    fun presentModalWebView(jsonString: String) {
        Logger.log("presentModalWebView() jsonString: $jsonString")
        // The modal receives only the "url" field extracted from the JSON.
        val url = jsonString.optJsonString(key = "url")
        callback.onModalWebViewRequested(url)
    }

    @JavascriptInterface
    fun requestInAppReview() {
        Logger.log("requestInAppReview()")
        callback.onReviewRequested()

    }

    @JavascriptInterface
    fun setBottomMenu(jsonString: String) {
        Logger.log("setBottomMenu : $jsonString")
        val data: BottomMenuData? = jsonString.parseJson()
        if (data != null) {
            // copy forces isSetBottomMenu to true, whatever the JSON contains, so the listener
            // always sees a menu that the page set explicitly.
            callback.onBottomMenuUpdated(
                data.copy(isSetBottomMenu = true)
            )
        }
    }

    @JavascriptInterface
    fun setLoginData(jsonString: String) {
        Logger.log("setLoginData : $jsonString")
        // Input that doesn't parse to LoginData leaves data null, so callback.onLoginRequested is
        // never reached.
        val data: LoginData? = jsonString.parseJson()
        if (data != null) {
            Logger.log("LoginData : $data")
            callback.onLoginRequested(data)
        }
    }

    @JavascriptInterface
    fun showNative(jsonString: String) {
        Logger.log("showNative() jsonString: $jsonString")
        // The "appScheme" field is what reaches onShippingCountryRequested.
        val appScheme = jsonString.optJsonString(key = "appScheme")
        callback.onShippingCountryRequested(appScheme)
    }

    @JavascriptInterface
    fun showNewIcon(jsonString: String) {
        Logger.log("showNewIcon() jsonString: $jsonString")
        val target = jsonString.optJsonString(key = "target")
        callback.onShowNewIconRequested(target)
    }

    @JavascriptInterface
    fun showShare(url: String) {
        Logger.log("showShare() url: $url")
        callback.onShareRequested(url)
    }

    @JavascriptInterface
    fun socialLogin(jsonString: String) {
        Logger.log("socialLogin() : $jsonString")
        // Only the "platform" field is passed on, and the listener chooses the login flow from it.
        val platform = jsonString.optJsonString(key = "platform")
        callback.onSocialLoginRequested(platform)
    }

    @JavascriptInterface
    fun vibrate() {
        Logger.log("vibrate()")
        callback.onVibrateRequested()
    }

}
