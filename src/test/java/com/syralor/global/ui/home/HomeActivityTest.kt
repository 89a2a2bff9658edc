/*
 * Opens HomeActivity through its own launch helpers and checks which URL its web view loads, read
 * from Robolectric's web view shadow. The helpers' intents are taken from the started-activity
 * queue and passed to built activities, so helper and activity are tested together. One test
 * stores a shipping country and lets Home pick it up. It then runs the app's country-code
 * interceptor in a client whose last interceptor answers locally. Another calls the private
 * splash-image saver by reflection and waits for the file.
 */
package com.syralor.global.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.data.di.NetworkModule
import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.home.web.SyralorWebView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.AppsFlyerSdk
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Home's web view model starts AppsFlyer with this test's application. */
    @After
    fun tearDown() = AppsFlyerSdk.reset()

    /**
     * Runs the launcher, then takes and removes the intent it started.
     */
    private fun startedIntent(open: () -> Unit): Intent = open().let { shadowOf(app).nextStartedActivity }

    /** Runs the main looper (and lets background work go on) until [condition] holds, for up to 10 s. */
    private fun awaitMain(condition: () -> Boolean) {
        // Returns quietly on timeout; callers assert afterwards.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    @Test
    fun opensOnHomeUrlAndLoadsUrlsSentToIt() {
        val intent = startedIntent { HomeActivity.openHome(app, clearTop = true) }
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val web = shadowOf(controller.get().findViewById<SyralorWebView>(R.id.web_view))
        assertEquals(UrlManager.homeUrl, web.lastLoadedUrl)

        // newIntent hands the navigator's intent to the running activity, which loads its url into
        // the same web view.
        controller.newIntent(startedIntent { HomeActivity.navigator.open(app, url = "https://store.example/order/cart") })
        assertEquals("https://store.example/order/cart", web.lastLoadedUrl)
    }

    @Test
    fun laterStartWithAStoredCountryOpensItsHomeAndSendsItsCode() {
        val korea = ShippingCountry(code = "KR", name = "Korea", languageCode = "ko")
        // Saved through the application's own preference store, where Home reads it on start.
        runBlocking { (app as GlobalApplication).hostApi.saveShippingCountry(korea) }
        // The splash has loaded the app configuration (the served countries) before Home, as on every start.
        AppConfigurationManager.setAppConfigurations(AppConfigurations(shippingCountryList = listOf(korea)))
        UrlManager.setCountryCode("") // a new process: nothing set yet
        val activity = Robolectric.buildActivity(HomeActivity::class.java, startedIntent { HomeActivity.start(app) }).setup().get()
        val web = shadowOf(activity.findViewById<SyralorWebView>(R.id.web_view))
        // The stored country is read asynchronously, so the loaded url changes after setup.
        awaitMain { web.lastLoadedUrl?.endsWith("/kr/main") == true }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.endsWith("/kr/main"))

        // The API client's interceptor puts the code on each request.
        var sent: String? = null
        // The app's interceptor runs first and adds the header; the second records it and returns
        // an empty 200 without proceeding, so nothing is sent to the url.
        OkHttpClient.Builder().addInterceptor(NetworkModule.provideCountryCodeInterceptor()).addInterceptor { chain ->
            sent = chain.request().header("country-code")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://127.0.0.1:9/").build()).execute().close()
        assertEquals("KR", sent)
    }

    @Test
    fun splashImageIsSavedWhereSplashReadsIt() {
        val source = File(app.cacheDir, "splash-src.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java,
            startedIntent { HomeActivity.openHome(app) }).setup().get()
        // saveSplashImage is private, so it is called by reflection with a file uri.
        HomeActivity::class.java.getDeclaredMethod("saveSplashImage", String::class.java)
            .apply { isAccessible = true }.invoke(activity, Uri.fromFile(source).toString())
        // The Downloads folder of the app's external files, under the name HomeActivity exposes.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), HomeActivity.SPLASH_FILE_NAME)
        // Saving finishes later; waits up to 10 s for the file.
        awaitMain { saved.exists() }
        assertTrue(saved.length() > 0)
    }
}
