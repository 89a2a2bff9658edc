/*
 * Launches the app the way a device would and follows it to the screen it settles on, then writes
 * that screen to a PNG. A class-wide hook starts the backend stub and points the host property at
 * it, and createProviders must run before the first launch. The loop then alternates settling the
 * looper with launching whichever activity the app started, until none is pending.
 */
package com.syralor.global

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import storebackend.StoreBackendStub
import java.io.File

/**
 * The README's start command (build/start), not a test: surefire leaves it out of `mvn test`.
 * Brings up the store backend stand-in, lets Robolectric create the application, creates the
 * manifest's content providers as Android does at process start, launches the launcher activity
 * with its main intent (or the link in -Dstart.link), follows the activities the app starts, then
 * prints the class of the last one and writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            System.setProperty("syralor.host", StoreBackendStub.start().url)
        }

        /**
         * The host's part that Robolectric leaves out: Android creates every content provider of the
         * merged manifest (highest initOrder first) as the process starts, with the application as their context.
         */
        @JvmStatic
        fun createProviders() {
            val app = RuntimeEnvironment.getApplication()
            // orEmpty covers a package with no providers. Sorting by descending initOrder
            // reproduces the platform's start order, and attachInfo hands each provider its info
            // and calls its onCreate.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
                .sortedByDescending { it.initOrder }
                .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, it) }
        }
    }

    @Test
    fun start() {
        createProviders()
        val app = RuntimeEnvironment.getApplication()
        val link = System.getProperty("start.link").orEmpty()
        var intent = if (link.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link))
        }.setClassName(app, "com.syralor.global.ui.DeepLinkActivity")
        var activity = launch(intent)
        while (true) {
            settle()
            // nextStartedActivity takes the next recorded started intent; null means the app
            // started nothing new, and the loop ends on the last launched activity.
            intent = shadowOf(app).nextStartedActivity ?: break
            println("started: ${intent.component?.className} ${intent.dataString.orEmpty()}")
            activity = launch(intent)
        }
        println("screen: ${activity.javaClass.name}")
        val file = File(System.getProperty("start.png", "target/screen.png")).absoluteFile
        screenshot(activity.window.decorView, file)
        println("window: $file")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start, post-create and resume and makes it
        // visible, so its window has a decor view to draw.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the main looper and the app's background work (network on loopback) run for a while. */
    private fun settle() {
        // Sixty rounds of idling, each with a 50 ms real sleep, give roughly three seconds for
        // loopback responses to land and their callbacks to run.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun screenshot(view: View, file: File) {
        // Both sides are at least 1 because createBitmap rejects a zero width or height, which a
        // window that never laid out would have.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
