/*
 * Shows at most one AlertDialog at a time for the given activity, built from plain strings and
 * optional click listeners. Each request launches a fresh main-thread coroutine, and its errors,
 * including a rethrown bad-token failure, are only printed by CoroutineErrorHandler. The held
 * dialog reference blocks new dialogs until a button click clears it. showErrorDialog reuses
 * showDialog with a single OK button.
 */
package com.syralor.global.common.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.WindowManager
import com.syralor.global.R
import com.syralor.global.domain.common.isTrue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 다이얼로그 생성 및 관리 클래스
 */
class DialogManager(private val activity: Activity) {

    /**
     * Non-null while a dialog made here may be on screen; either button handler resets it to null.
     */
    private var dialog: AlertDialog? = null

    fun showDialog(
        title: String = "",
        message: String = "",
        positiveMessage: String = "",
        negativeMessage: String = "",
        positiveClickListener: DialogInterface.OnClickListener? = null,
        negativeClickListener: DialogInterface.OnClickListener? = null
    ) {
        if (activity.isFinishing) return

        CoroutineScope(Dispatchers.Main + CoroutineErrorHandler()).launch {
            // A request that arrives while a dialog is showing is dropped, not queued.
            if (dialog?.isShowing.isTrue()) {
                cancel()
                return@launch
            }

            try {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialog)

                builder.apply {
                    setTitle(title)
                    // Back and outside touches cannot dismiss the dialog, so closing it goes
                    // through a button, which also clears dialog.
                    setCancelable(false)
                    setMessage(message)
                    // The positive button is always added, even with an empty label.
                    setPositiveButton(positiveMessage) { dialogInterface, which ->
                        positiveClickListener?.onClick(dialogInterface, which)
                        dialog = null
                    }
                    if (negativeMessage.isNotEmpty()) {
                        setNegativeButton(negativeMessage) { dialogInterface, which ->
                            negativeClickListener?.onClick(dialogInterface, which)
                            dialog = null
                        }
                    }
                }
                dialog = builder.show()
            } catch (e: WindowManager.BadTokenException) {
                throw Exception(e.message)
            }
        }
    }

    fun showErrorDialog(stringResourceId: Int) {
        // Any failure, such as an unknown resource id, is swallowed and no dialog appears.
        kotlin.runCatching {
            val errorMessage = activity.getString(stringResourceId)
            val okayMessage = activity.getString(R.string.error_button_ok)
            showDialog(message = errorMessage, positiveMessage = okayMessage)
        }
    }

    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
