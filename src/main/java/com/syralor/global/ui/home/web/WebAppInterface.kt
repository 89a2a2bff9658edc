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

    companion object

    @JavascriptInterface
    fun amplitudeEventLog(jsonString: String) {
        // The three analytics methods differ only in EventTarget. The payload is passed on raw and
        // is not parsed here.
        Logger.log("amplitudeEventLog() jsonString: $jsonString")
        callback.sendEventLog(EventTarget.AMPLITUDE, jsonString)
    }

    @JavascriptInterface
    fun appsflyerCall(jsonString: String) {
        Logger.log("appsflyerCall() jsonString: $jsonString")
        callback.sendEventLog(EventTarget.APPSFLYER, jsonString)
    }

    @JavascriptInterface
    fun brazeEventLog(jsonString: String) {
        Logger.log("brazeEventLog() $jsonString")
        callback.sendEventLog(EventTarget.BRAZE, jsonString)
    }

    @JavascriptInterface
    fun checkNotifications(): Boolean {
        Logger.log("checkNotifications()")
        return callback.checkNotifications()
    }

    @JavascriptInterface
    fun clearWithUrl(jsonString: String) {
        Logger.log("clearWithUrl() jsonString: $jsonString")
        // Input that doesn't parse to ClearWithUrlData leaves data null and the call is dropped.
        val data: ClearWithUrlData? = jsonString.parseJson()
        if (data != null) {
            callback.clearWithUrl(data)
        }
    }

    @JavascriptInterface
    fun closeForLoginWithReferer(jsonString: String) {
        Logger.log("closeForLoginWithReferer : $jsonString")
        val url = jsonString.optJsonString(key = "url")
        callback.closeForLoginWithReferer(url)
    }

    @JavascriptInterface
    fun closeWebView() {
        Logger.log("closeWebView()")
        callback.closeWebView()
    }

    @JavascriptInterface
    fun hideNewIcon(jsonString: String) {
        Logger.log("hideNewIcon() jsonString: $jsonString")
        val target = jsonString.optJsonString(key = "target")
        callback.hideNewIcon(target)
    }

    @JavascriptInterface
    fun historyBack() {
        Logger.log("historyBack()")
        callback.historyBack()

    }

    @JavascriptInterface
    fun moveDeviceNotifications() {
        Logger.log("moveDeviceNotifications()")
        callback.moveDeviceNotifications()
    }

    @JavascriptInterface
    fun popClosed() {
        Logger.log("popClosed()")
        // Closing always clears the close script to an empty string. popOpened stores the script
        // the page supplies.
        callback.setPopState(false, "")
    }

    @JavascriptInterface
    fun popOpened(jsonString: String) {
        Logger.log("popOpened($jsonString)")
        // The page supplies this script in its JSON, and the callback receives it with the open
        // state.
        val closeScript = jsonString.optJsonString(key = "closeScript")
        callback.setPopState(true, closeScript)
    }

    @JavascriptInterface
    fun presentModalWebView(jsonString: String) {
        Logger.log("presentModalWebView() jsonString: $jsonString")
        val url = jsonString.optJsonString(key = "url")
        callback.presentModalWebView(url)
    }

    @JavascriptInterface
    fun requestInAppReview() {
        Logger.log("requestInAppReview()")
        callback.onReviewRequested()

    }

    @JavascriptInterface
    fun setBottomMenu(jsonString: String) {
        Logger.log("setBottomMenu : $jsonString")
        // Input that doesn't parse to BottomMenuData leaves data null, so the menu is left
        // unchanged.
        val data: BottomMenuData? = jsonString.parseJson()
        if (data != null) {
            callback.setBottomMenu(
                data.copy(isSetBottomMenu = true)
            )
        }
    }

    @JavascriptInterface
    fun setLoginData(jsonString: String) {
        Logger.log("setLoginData : $jsonString")
        // Input that doesn't parse to LoginData leaves data null, so callback.setLoginData is
        // never reached.
        val data: LoginData? = jsonString.parseJson()
        if (data != null) {
            Logger.log("LoginData : $data")
            callback.setLoginData(data)
        }
    }

    @JavascriptInterface
    fun showNative(jsonString: String) {
        Logger.log("showNative() jsonString: $jsonString")
        val appScheme = jsonString.optJsonString(key = "appScheme")
        callback.showNative(appScheme)
    }

    @JavascriptInterface
    fun showNewIcon(jsonString: String) {
        Logger.log("showNewIcon() jsonString: $jsonString")
        val target = jsonString.optJsonString(key = "target")
        callback.showNewIcon(target)
    }

    @JavascriptInterface
    fun showShare(url: String) {
        Logger.log("showShare() url: $url")
        callback.showShare(url)
    }

    @JavascriptInterface
    fun socialLogin(jsonString: String) {
        Logger.log("socialLogin() : $jsonString")
        val platform = jsonString.optJsonString(key = "platform")
        callback.socialLogin(platform)
    }

    @JavascriptInterface
    fun vibrate() {
        Logger.log("vibrate()")
        callback.vibrate()
    }

}
