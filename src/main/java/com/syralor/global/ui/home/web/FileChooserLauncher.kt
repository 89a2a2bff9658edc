/*
 * Connects a WebView file-chooser request to an activity result. launch stores the page's callback
 * and starts the picker with request code 2021. The activity must forward its onActivityResult
 * here, and this class then delivers the picked URIs to that callback. Only one callback is held
 * at a time, so each launch replaces the previous one.
 */
package com.syralor.global.ui.home.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

class FileChooserLauncher(
    private val activity: Activity
) {
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For results with any other request code, a pending callback is still answered with an
        // empty array and dropped, unless the result is RESULT_OK.
        if (requestCode != 2021) {
            if (resultCode != Activity.RESULT_OK) {
                filePathCallback?.let {
                    it.onReceiveValue(emptyArray())
                    filePathCallback = null
                }
            }
            return
        }
        // The page's callback is answered once; a later result must not reach it again.
        val filePathCallback = this.filePathCallback.also { this.filePathCallback = null }

        // Cancelling returns an empty array so the page gets an answer.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback?.onReceiveValue(emptyArray())
            return
        }

        // Multi-select pickers return clipData, and each item's uri is collected, so three picked
        // files produce an array of three URIs.
        data?.clipData?.let { clip ->
            val uriList = (0 until clip.itemCount).map { clip.getItemAt(it).uri }.toTypedArray()
            filePathCallback?.onReceiveValue(uriList)
            return
        }

        // A single pick has no clipData, so parseResult reads the result from the intent.
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
    }

    fun launch(callback: ValueCallback<Array<Uri>>?, intent: Intent) {
        filePathCallback = callback
        activity.startActivityForResult(intent, 2021)
    }
}
