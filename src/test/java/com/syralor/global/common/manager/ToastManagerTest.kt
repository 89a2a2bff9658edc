/*
 * Checks that ToastManager.showToast, once an activity is resumed, shows a platform toast whose
 * custom view is the app's ToastView holding the given text.
 */
package com.syralor.global.common.manager

import android.app.Activity
import android.os.Looper
import com.syralor.global.ui.components.ToastView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastManagerTest {
    @Test
    fun toastShowsItsTextInTheAppToastView() {
        // The application hands ToastManager its providers at start; the resumed activity is current.
        Robolectric.buildActivity(Activity::class.java).setup()

        ToastManager.showToast("Added to your wish list", withBottomMenu = false)
        // The toast is shown through the main looper, so idling is needed before ShadowToast
        // records it.
        shadowOf(Looper.getMainLooper()).idle()

        val view = ShadowToast.getLatestToast().view as ToastView
        assertEquals("Added to your wish list", view.binding.textView.text.toString())
    }
}
