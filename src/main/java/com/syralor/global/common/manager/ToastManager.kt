/*
 * Shows a custom toast over whichever activity the registered provider returns, and runs the work
 * on that activity's UI thread. setProviders must run first: until it does, both providers are
 * null and every show call does nothing. showToastById resolves a string resource through the
 * activity and passes it to showToast. showToast drops the request when there is no activity or
 * the activity is finishing. The context provider supplies both the bottom margin and the
 * ToastView.
 */
package com.syralor.global.common.manager

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.syralor.global.R
import com.syralor.global.ui.components.ToastView

object ToastManager {
    /**
     * The getters below call these lambdas on every access, so each toast uses the latest activity
     * rather than one captured at registration.
     */
    private var contextProvider: (() -> Context?)? = null
    private var activityProvider: (() -> Activity?)? = null

    private val currentContext: Context?
        get() = contextProvider?.invoke()
    private val currentActivity: Activity?
        get() = activityProvider?.invoke()

    fun setProviders(
        getContext: () -> Context?,
        getCurrentActivity: () -> Activity?,
    ) {
        contextProvider = getContext
        activityProvider = getCurrentActivity
    }

    fun showToastById(id: Int, withBottomMenu: Boolean = true, callback: (() -> Unit)? = null) {
        currentActivity?.getString(id)?.let { showToast(it, withBottomMenu, callback) }
    }

    fun showToast(message: String, withBottomMenu: Boolean = true, callback: (() -> Unit)? = null) {
        currentActivity?.let { activity ->
            if (!activity.isFinishing) {
                activity.runOnUiThread {
                    showToastOnUiThread(activity, withBottomMenu, message, callback)
                }
            }
        }
    }

    private fun showToastOnUiThread(
        activity: Activity,
        withBottomMenu: Boolean,
        message: String,
        callback: (() -> Unit)?,
    ) {
        val toast = Toast(activity).apply {
            duration = Toast.LENGTH_SHORT
            val bottom = if (withBottomMenu) {
                // If the context provider returns null, the margin falls back to 0 and the toast
                // sits flush at the bottom; createToastView then also yields a null view.
                currentContext?.resources?.getDimension(R.dimen.toast_bottom_margin_with_bottom_menu)?.toInt() ?: 0
            } else {
                currentContext?.resources?.getDimension(R.dimen.toast_bottom_margin)?.toInt() ?: 0
            }
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, bottom)
            view = createToastView(message, callback)
        }
        toast.show()
    }

    private fun createToastView(message: String, callback: (() -> Unit)?): View? =
        currentContext?.let { context -> ToastView(context, message, callback) }
}
