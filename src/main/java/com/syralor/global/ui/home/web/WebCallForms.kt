package com.syralor.global.ui.home.web

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import app.binding.ActivityWebBinding
import app.network.api.SettingsApi
import com.syralor.global.GlobalApplication
import com.syralor.global.common.areNotificationsEnabled
import com.syralor.global.common.hasPermission
import com.syralor.global.common.hideKeyboard
import com.syralor.global.common.manager.AppSchemeRouter
import com.syralor.global.common.manager.DialogManager
import com.syralor.global.common.manager.SocialLoginManager
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.common.openAppSettings
import com.syralor.global.common.openMarket
import com.syralor.global.domain.common.parseJson
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.home.web.BottomMenuData
import com.syralor.global.ui.DeepLink
import logging.Logger
import tracking.AnalyticsTracker
import tracking.EventTracker

// The call forms the web shell's files use, joined to the members that do the work.

internal fun Logger.debug(message: String) = d(message)
internal fun Logger.error(message: String) = tag("SYRALOR").error(message)
internal fun Logger.error(message: String, e: Throwable) = error("$message: $e")

/** The network check WebActivity asks its context wrapper for: the device's active network. */
internal fun SettingsApi.isConnected(): Boolean = GlobalApplication.getInstance().isConnectedNetwork

internal inline fun <reified T : Any> String.parseJson(): T? = runCatching { parseJson<T>(this) }.getOrNull()
internal fun BottomMenuData.copy(apply: Boolean) = copy(isSetBottomMenu = apply)
internal val BottomMenuData.isNotSetBottomMenu: Boolean get() = isNotSetBottomMenu()
internal val Int.isNonZero: Boolean get() = this != 0
internal fun <T : Any> orDefault(value: T?, default: T): T = value ?: default

internal fun hideKeyboard(view: View) = view.hideKeyboard()
internal fun hasPermission(context: Context, permission: String) = context.hasPermission(permission)
internal fun openAppSettings(context: Context) = context.openAppSettings()
internal fun openMarket(context: Context, marketPackage: String) = context.openMarket(marketPackage)
internal fun areNotificationsEnabled(context: Context) = context.areNotificationsEnabled()
internal fun WebView.scrollToTop() = scrollTo(0, 0)
internal fun SimpleAnimatorListener(onEnd: () -> Unit) = com.syralor.global.common.AnimatorCallbacks(endAction = onEnd)
internal val DeepLink.Scheme.value: String get() = stringValue

internal var ActivityWebBinding.scrollPosition: androidx.databinding.ObservableInt?
    get() = null
    set(value) = setProgress(value)
internal val ActivityWebBinding.viewPullToRefresh: PullToRefreshView get() = viewRefreshLayout
internal val ActivityWebBinding.progressBar: ExceptionView get() = viewNetworkException
internal fun ExceptionView.setState(isShowError: Boolean, isConnected: Boolean) = setViewState(isShowError, isConnected)
internal fun GlobalNavigationBarView.setTabListeners(onRefresh: () -> Unit, onMoveTo: (GlobalNavigationBarType) -> Unit) =
    setCallbacks(onRefresh, onMoveTo)
internal val PullToRefreshView.onPullToRefreshListener: (Float, Int) -> Unit get() = getOnPullToRefreshListener()

internal val WebActivity.dialogManager: DialogManager get() = manager
internal val WebActivity.gnbView: GlobalNavigationBarView get() = navigationBarView
internal fun WebActivity.reloadPage() = reload()
internal fun WebViewModel.init() = loadData()
internal fun DialogManager.open(
    title: String,
    message: String,
    positiveButtonTitle: String,
    negativeButtonTitle: String = "",
    onClickOK: DialogInterface.OnClickListener? = null,
    onClickCancel: DialogInterface.OnClickListener? = null,
) = showDialog(title, message, positiveButtonTitle, negativeButtonTitle, onClickOK, onClickCancel)
internal fun ToastManager.show(id: Int, withBottomMenu: Boolean) = showToastById(id, withBottomMenu)
internal fun AppSchemeRouter.openUrl(appScheme: String, fallback: () -> Unit) = openUrl(appScheme, fallback, {})
internal fun SocialLoginManager.loginWithGoogle() = startGoogleSignInIntent()

internal val WebAction.Tracking.trackingType get() = type
internal val WebState.isRefererLoaded: Boolean get() = refererLoaded
internal fun EventTracker.track(jsonText: String) = trackJson(jsonText)
internal fun AnalyticsTracker.setUserAttribute(key: String, value: Any) = setAttribute(key, value)
internal fun AnalyticsTracker.setPushEnabled(enabled: Boolean) = setPushOptIn(enabled)
