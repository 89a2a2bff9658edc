/*
 * Extension and top-level helpers for files, formatting, units, views, JSON and links. None keeps
 * state between calls, and most absorb failures instead of throwing: the bitmap saver reports
 * false and the JSON parser yields an empty object. optJsonString relies on toJson, so malformed
 * text falls back to the given default. fetchDynamicLink hands each finished Firebase task to
 * onDynamicLinkResult, which calls exactly one of the two callbacks, or none when onFailure is
 * absent.
 */
package com.syralor.global.common

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.syralor.global.domain.common.isFalse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Saves the bitmap to a file in the app's Downloads directory.
 */
fun Bitmap.saveBitmapToDownloads(context: Context, fileName: String): Boolean {
    // Any exception ends in false. An existing file with this name is overwritten, because
    // createNewFile leaves it as is and FileOutputStream truncates it.
    return try {
        // getExternalFilesDir points into the app's own external storage, so no storage permission
        // is needed; "splash.png" ends up as <app files>/Download/splash.png.
        val savePath = "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${File.separator}$fileName"
        val pictureFile = File(savePath).apply { createNewFile() }

        // The whole image is encoded in memory first, then written to the file in one call.
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless and keeps transparency.
        compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, outputStream)
        FileOutputStream(pictureFile).use { fileOutputStream ->
            fileOutputStream.write(outputStream.toByteArray())
            // use closes the file stream afterwards, also when write throws.
            fileOutputStream.flush()
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Each call builds its own formatter, so no SimpleDateFormat instance is shared between threads;
 * an invalid pattern throws IllegalArgumentException.
 */
fun String.formatDate(date: Date): String {
    // The receiver is the pattern, for example "yyyy-MM-dd". Month and weekday names follow the
    // device's default locale.
    val formatter = SimpleDateFormat(this, Locale.getDefault())
    return formatter.format(date)
}


fun dpToPixels(dp: Float): Float {
    // Uses the system display metrics, not a Context's. At density 2.0, 16dp gives 32px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        Resources.getSystem().displayMetrics
    )
}

fun dpToPixelsInt(dp: Int): Int {
    // toInt truncates: 1dp at density 1.5 gives 1.5, which becomes 1.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

/**
 * Each call of the returned lambda starts a new 100 ms animator from the bar's current progress.
 */
fun ProgressBar.animateProgressChanged(): (progress: Int) -> Unit {
    return { progress: Int ->
        ObjectAnimator.ofInt(this, "progress", progress).apply {
            duration = 100L
            interpolator = DecelerateInterpolator()
            // Visibility is set only when the animation ends: for 40 the bar stays visible, and
            // for 100 it first animates to full, then hides and drops back to 0.
            addListener(
                AnimatorCallbacks(
                    endAction = {
                        this@animateProgressChanged.visibility = if (progress == 100) {
                            // Reaching 100 hides the bar and resets it, so the next load animates
                            // up from zero.
                            this@animateProgressChanged.progress = 0
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                )
            )
            // The lambda must run on a thread with a Looper, as ValueAnimator.start requires.
            start()
        }
    }
}


/**
 * Parses the [String] into a [JSONObject] and retrieves the value associated with [key].
 * If the [key] is not present, returns [default].
 */
fun String.optJsonString(
    key: String,
    default: String = ""
): String {
    // Malformed JSON gives an empty object, so default is returned.
    val jsonObject = this.toJson()
    // optString also returns non-string values as text: on {"a":5}, key "a" gives "5".
    return jsonObject.optString(key, default)
}

/**
 * Hides the soft keyboard if it is currently showing associated with this view.
 * @return true if the keyboard was hidden, false otherwise.
 */
fun View.hideKeyboard(): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Checks if the integer is not zero.
 * @return true if the integer is not zero, false otherwise.
 */
fun Int.isNonZero() = this != 0

/**
 * Checks if the integer is zero.
 * @return true if the integer is zero, false otherwise.
 */
fun Int.isZero() = this == 0

/**
 * Truncates toward zero: 1999 ms gives 1 s.
 */
fun Long.millisToSeconds(): Long {
    return TimeUnit.MILLISECONDS.toSeconds(this)
}


/**
 * Listeners added without an executor run on the main thread, so both callbacks may touch views.
 */
fun Uri.fetchDynamicLink(onSuccess: (String) -> Unit, onFailure: (() -> Unit)? = null) {
    FirebaseDynamicLinks.getInstance()
        .getDynamicLink(this)
        .addOnCompleteListener { task ->
            onDynamicLinkResult(onFailure, onSuccess, task)
        }
}

private fun onDynamicLinkResult(
    onFailure: (() -> Unit)?,
    onSuccess: (String) -> Unit,
    task: Task<PendingDynamicLinkData>
) {
    // onSuccess also needs a link: a lookup that completes without one goes to onFailure.
    if (!task.isSuccessful.isFalse && task.result?.link != null) {
        val url = task.result?.link.toString()
        onSuccess(url)
    } else {
        // Without onFailure, a failed lookup reports nothing.
        onFailure?.invoke()
    }
}

fun String.toJson(): JSONObject {
    // Invalid input, including an empty string, gives an empty JSONObject instead of throwing.
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * Defaults to the virtual-key effect and the flag that asks to ignore the system haptic setting;
 * returns performHapticFeedback's result.
 */
fun View.performHaptic(
    hapticConstant: Int = HapticFeedbackConstants.VIRTUAL_KEY,
    flags: Int = HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
): Boolean {
    return performHapticFeedback(hapticConstant, flags)
}
