package com.syralor.global.ui.home.web

import com.syralor.global.domain.model.home.web.BottomMenuData
import com.syralor.global.domain.model.home.web.ClearWithUrlData
import com.syralor.global.domain.model.home.web.LoginData
import tracking.web.EventTarget

/**
 * What the page's SyralorAppInterface calls reach. WebActivity implements the on* handlers; the
 * bridge calls each under its own name, which leads to the handler that does its job.
 */
interface WebEventListener {
    fun onBridgeMessage(type: EventTarget, jsonText: String)
    val isAppReady: Boolean
    fun onClearWithUrlRequested(clearWithUrlData: ClearWithUrlData)
    fun onCloseWithUrl(url: String)
    fun onCloseRequested()
    fun onTabRequested(target: String)
    fun onBackRequested()
    fun onOpenSettings()
    fun onLayerPopupChanged(isOpened: Boolean, closeScript: String)
    fun onModalWebViewRequested(url: String)
    fun onOpenInBrowser(uri: String)
    fun onReviewRequested()
    fun onBottomMenuUpdated(bottomMenuData: BottomMenuData)
    fun onLoginRequested(loginData: LoginData)
    fun onShippingCountryRequested(appScheme: String)
    fun onTargetScreenRequested(target: String)
    fun onShareRequested(message: String)
    fun onSocialLoginRequested(type: String)
    fun onVibrateRequested()
    fun onScrollToTopRequested()

    fun sendEventLog(type: EventTarget, jsonText: String) = onBridgeMessage(type, jsonText)
    fun checkNotifications(): Boolean = isAppReady
    fun clearWithUrl(data: ClearWithUrlData) = onClearWithUrlRequested(data)
    fun closeForLoginWithReferer(url: String) = onCloseWithUrl(url)
    fun closeWebView() = onCloseRequested()
    fun hideNewIcon(target: String) = onTabRequested(target)
    fun historyBack() = onBackRequested()
    fun moveDeviceNotifications() = onOpenSettings()
    fun setPopState(isOpened: Boolean, closeScript: String) = onLayerPopupChanged(isOpened, closeScript)
    fun presentModalWebView(url: String) = onModalWebViewRequested(url)
    fun setBottomMenu(data: BottomMenuData) = onBottomMenuUpdated(data)
    fun setLoginData(data: LoginData) = onLoginRequested(data)
    fun showNative(appScheme: String) = onShippingCountryRequested(appScheme)
    fun showNewIcon(target: String) = onTargetScreenRequested(target)
    fun showShare(url: String) = onShareRequested(url)
    fun socialLogin(platform: String) = onSocialLoginRequested(platform)
    fun vibrate() = onVibrateRequested()
}
