package com.syralor.global.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.syralor.global.R
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.home.web.SyralorWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun startedIntent(open: () -> Unit): Intent = open().let { shadowOf(app).nextStartedActivity }

    @Test
    fun opensOnHomeUrlAndLoadsUrlsSentToIt() {
        val intent = startedIntent { HomeActivity.openHome(app, clearTop = true) }
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val web = shadowOf(controller.get().findViewById<SyralorWebView>(R.id.web_view))
        assertEquals(UrlManager.homeUrl, web.lastLoadedUrl)

        controller.newIntent(startedIntent { HomeActivity.navigator.open(app, url = "https://store.example/order/cart") })
        assertEquals("https://store.example/order/cart", web.lastLoadedUrl)
    }

    @Test
    fun splashImageIsSavedWhereSplashReadsIt() {
        val source = File(app.cacheDir, "splash-src.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java,
            startedIntent { HomeActivity.openHome(app) }).setup().get()
        HomeActivity::class.java.getDeclaredMethod("saveSplashImage", String::class.java)
            .apply { isAccessible = true }.invoke(activity, Uri.fromFile(source).toString())
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), HomeActivity.SPLASH_FILE_NAME)
        val deadline = System.currentTimeMillis() + 10_000
        while (!saved.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertTrue(saved.length() > 0)
    }
}
