/*
 * Shows login pages in a web view. It can be started with a caller-chosen tab, or for a result
 * with the login URL as the default target. onCreate restores the previous tab, turns on form
 * autofill or saving, and enables intent interception. intentInterceptor takes over only
 * intent-scheme links: it launches the app they name, or opens the market for the app's package
 * when the launch fails.
 */
package com.syralor.global.ui.home.web.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.syralor.global.common.openMarket
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import java.net.URISyntaxException
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import com.syralor.global.ui.home.web.error

@AndroidEntryPoint
class LoginWebActivity: Hilt_LoginWebActivity() {
    companion object {
        fun createIntent(context: Context, linkUrl: String, gnbType: GlobalNavigationBarType): Intent {
            return Intent(context, LoginWebActivity::class.java).apply {
                putExtra("url", linkUrl)
                putExtra("gnbType", gnbType)
            }
        }

        /**
         * No gnbType extra is added here, and the bundle extra is attached only when one is
         * passed; an empty targetUrl becomes UrlManager.loginUrl.
         */
        fun startForResult(activity: Activity, requestCode: Int, targetUrl: String = "", bundle: Bundle? = null) {
            val intent = Intent(activity, LoginWebActivity::class.java).apply {
                putExtra("url", if (targetUrl.isEmpty()) UrlManager.loginUrl else targetUrl)

                bundle?.let {
                    putExtra("bundle", it)
                }
            }

            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast yields null when the extra is missing, as it is for intents built by
        // startForResult.
        binding.viewGlobalNavigationBar.setPrevSelectedType(intent.getSerializableExtra("gnbType") as? GlobalNavigationBarType)

        // API 26 and up leave web view autofill to the system, while older versions fall back to
        // the web view saving form data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_AUTO;
        }
        else {
            webView.settings.setSaveFormData(true);
        }

        webView.setIsInterceptIntent(true)
    }

    /**
     * Returns true when the URL was handled here and false otherwise; schemes other than intent,
     * matched in any letter case, always return false.
     */
    override val intentInterceptor: (String) -> Boolean = intercept@{ url ->
        try {
            val uri = url.parseUri()
            if ("intent".equals(uri?.scheme, ignoreCase = true)) {
                val intent: Intent

                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    Logger.error("Invalid intent request", e)

                    return@intercept false
                }

                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing component and selector means the intent is resolved only by its action,
                // data and categories, and never by a named class.
                intent.component = null
                intent.selector = null

                try {
                    this@LoginWebActivity.startActivity(intent)
                } catch (e: Exception) {
                    // If the launch fails, for example because no installed app matches, the
                    // market is opened for the intent's package, or for an empty name when none is
                    // set.
                    try {
                        this@LoginWebActivity.openMarket(intent.`package` ?: "")
                    } catch (e: URISyntaxException) {
                        Logger.error("Invalid intent request", e)

                        return@intercept false
                    }
                }

                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
