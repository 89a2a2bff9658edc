/*
 * Short local wrappers that each forward to one existing API, so web shell code can log, check
 * connectivity, parse JSON, read notification state, scroll and open dialogs with one call.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView
import app.network.api.SettingsApi
import com.syralor.global.GlobalApplication
import com.syralor.global.common.areNotificationsEnabled
import com.syralor.global.common.manager.DialogManager
import com.syralor.global.common.manager.SocialLoginManager
import com.syralor.global.domain.common.parseJson
import logging.Logger

// Helpers the web shell's files share.

internal fun Logger.debug(message: String) = d(message)
/**
 * Errors carry the fixed SYRALOR tag, while debug goes through d() without setting a tag.
 */
internal fun Logger.error(message: String) = tag("SYRALOR").error(message)
/**
 * The throwable is folded into the text through its toString, so only its class and message reach
 * the log, for example "load failed: java.io.IOException: timeout".
 */
internal fun Logger.error(message: String, e: Throwable) = error("$message: $e")

/** The network check WebActivity asks its context wrapper for: the device's active network. */
internal fun SettingsApi.isConnected(): Boolean = GlobalApplication.getInstance().isConnectedNetwork

/**
 * Any exception thrown while parsing is swallowed and returned as null.
 */
internal inline fun <reified T : Any> String.parseJson(): T? = runCatching { parseJson<T>(this) }.getOrNull()

internal fun areNotificationsEnabled(context: Context) = context.areNotificationsEnabled()
internal fun WebView.scrollToTop() = scrollTo(0, 0)

internal fun DialogManager.open(
    title: String,
    message: String,
    positiveButtonTitle: String,
    negativeButtonTitle: String = "",
    onClickOK: DialogInterface.OnClickListener? = null,
    onClickCancel: DialogInterface.OnClickListener? = null,
) = showDialog(title, message, positiveButtonTitle, negativeButtonTitle, onClickOK, onClickCancel)
