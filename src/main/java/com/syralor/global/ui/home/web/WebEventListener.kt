/*
 * Contract between the page's JavaScript bridge and the activity that hosts it. Each member is one
 * request the page can make, carrying only text, flags or parsed models, and the implementer
 * decides how to act on it.
 */
package com.syralor.global.ui.home.web

import com.syralor.global.domain.model.home.web.BottomMenuData
import com.syralor.global.domain.model.home.web.ClearWithUrlData
import com.syralor.global.domain.model.home.web.LoginData
import tracking.web.EventTarget

/**
 * What the page's SyralorAppInterface calls reach. WebActivity implements the handlers.
 */
interface WebEventListener {
    /**
     * A catch-all route in which the target is typed but the payload stays raw JSON text.
     */
    fun onBridgeMessage(type: EventTarget, jsonText: String)
    /**
     * The only property: a value queried from the implementer rather than an action.
     */
    val isNotificationEnabled: Boolean
    fun onClearWithUrlRequested(clearWithUrlData: ClearWithUrlData)
    fun onCloseWithUrl(url: String)
    fun onCloseRequested()
    fun onHideNewIconRequested(target: String)
    fun onBackRequested()
    fun onOpenSettings()
    fun onLayerPopupChanged(isOpened: Boolean, closeScript: String)
    fun onModalWebViewRequested(url: String)
    fun onOpenInBrowser(uri: String)
    fun onReviewRequested()
    fun onBottomMenuUpdated(bottomMenuData: BottomMenuData)
    fun onLoginRequested(loginData: LoginData)
    fun onShippingCountryRequested(appScheme: String)
    fun onShowNewIconRequested(target: String)
    fun onShareRequested(message: String)
    fun onSocialLoginRequested(type: String)
    fun onVibrateRequested()
    fun onScrollToTopRequested()
}
