/*
 * Checks how the app renders Braze in-app messages and handles opened Braze push notifications.
 * Views come from the factory that Braze's in-app message manager holds for each message type,
 * built against a plain Robolectric activity. Slide-ups are read through their data binding,
 * modals through view ids. The receiver test calls onReceive directly and reads the activity it
 * starts from Robolectric's queue.
 */
package com.syralor.global.ui.braze

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.braze.Constants
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.syralor.global.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrazeViewsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Both steps throw through !! when no factory is set for the message type or the factory
     * returns no view.
     */
    private fun viewFor(message: com.braze.models.inappmessage.IInAppMessage): View =
        BrazeInAppMessageManager.getInstance().getInAppMessageViewFactory(message)!!.createInAppMessageView(activity, message)!!

    @Test
    fun slideUpMessageIsDrawnByTheAppViewWithImageAndText() {
        // An 8 x 8 PNG in the cache folder; its file path is used as the remote image url, so no
        // network is needed.
        val image = File(activity.cacheDir, "thumb.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val message = InAppMessageSlideup().apply {
            this.message = "New arrivals are in"
            remoteImageUrl = image.path
            setClickBehavior(ClickAction.URI, Uri.parse("https://www.store.example/new"))
        }

        val view = viewFor(message) as SlideUpInAppMessageView
        activity.setContentView(view) // Braze shows it in the activity; the image loads once it has a size
        // Applies the bound values now instead of on the next frame.
        view.binding.executePendingBindings()
        // The image loads asynchronously: polls up to 5 s, idling the main looper on each pass.
        val end = System.currentTimeMillis() + 5_000
        while (view.binding.imageViewMessage.drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("New arrivals are in", view.binding.textViewMessage.text.toString())
        assertNotNull(view.binding.imageViewMessage.drawable)
        assertEquals(View.VISIBLE, view.binding.imageViewIcon.visibility)
    }

    @Test
    fun modalMessageShowsHeaderBodyAndButtonLabels() {
        val message = InAppMessageModal().apply {
            header = "Members' week"
            // An empty body must hide the body view.
            this.message = ""
            messageButtons = listOf(MessageButton().apply { text = "Shop now" })
        }

        val view = viewFor(message)

        assertEquals("Members' week", view.findViewById<TextView>(R.id.text_view_title)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.text_view_body)!!.visibility)
        // The single button's label is shown in text_view_message.
        assertEquals("Shop now", view.findViewById<TextView>(R.id.text_view_message)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.text_view_subtitle)!!.visibility)
    }

    @Test
    fun openedBrazeNotificationIsRoutedToItsLink() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Any other action is ignored and starts nothing.
        BrazeBroadcastReceiver().onReceive(app, Intent("other.action"))
        assertNull(shadowOf(app).nextStartedActivity)

        BrazeBroadcastReceiver().onReceive(app, Intent(Constants.BRAZE_PUSH_INTENT_NOTIFICATION_OPENED)
            .putExtra(Constants.BRAZE_PUSH_DEEP_LINK_KEY, "https://www.store.example/goods/7"))
        // Lets work the receiver posted to the main looper run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The opened activity carries the deep link as its data.
        assertEquals(Uri.parse("https://www.store.example/goods/7"), shadowOf(app).nextStartedActivity?.data)
    }
}
