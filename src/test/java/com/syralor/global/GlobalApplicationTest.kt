/*
 * Runs the real GlobalApplication under Robolectric and checks how it is wired. That covers the
 * singleton accessors and generated component, injection into activities, view models and the
 * messaging service, applying the stored host setting on start, clearing the stored sign-in, and
 * each screen's offline versus server-down error. The class-wide host property sends every network
 * call to a closed local port, so screens that are online see a failing server. Every activity
 * built here goes through close, so Compose work queued on the main looper runs before the test
 * ends.
 */
package com.syralor.global

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.syralor.global.common.GlobalFirebaseMessagingService
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.ComposeNodes
import com.syralor.global.ui.home.my.MyActivity
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import com.syralor.global.ui.home.my.notifications.NotificationsActivity
import com.syralor.global.ui.home.my.notifications.NotificationsViewModel
import com.syralor.global.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GlobalApplicationTest {
    private val app: GlobalApplication get() = ApplicationProvider.getApplicationContext()

    companion object {
        // The screens' API calls go to a closed loopback port, never out.
        @JvmStatic
        @BeforeClass
        fun localHost() {
            System.setProperty("syralor.host", "http://127.0.0.1:9")
        }

        @JvmStatic
        @AfterClass
        fun noLocalHost() {
            // Clearing the property lets later test classes in the same JVM fall back to the app's
            // own host selection.
            System.clearProperty("syralor.host")
        }
    }

    /**
     * Destroys the screen, then runs what it left on the main looper (Compose's start, its cancelled coroutines).
     * Robolectric drops the looper's messages when a test ends, and Compose's one main-thread dispatcher would
     * then wait for good on the dropped one: no later test's Compose content would run.
     */
    private fun close(controller: ActivityController<out Activity>) {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun applicationBuildsTheComponentThatInjectsItAndItsActivities() {
        assertSame(app, GlobalApplication.instance)
        assertSame(app, GlobalApplication.getInstance())
        assertTrue(app.generatedComponent() is AbstractSingletonComponent)
        // Application and activity get the component's one cached PreferencesRepository.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        assertSame(app.hostApi, controller.get().preferencesStorage)
        close(controller)
    }

    @Test
    fun startUpAppliesTheStoredHostSetting() {
        // clearProperty returns the class-wide loopback URL, which the finally block puts back.
        // While it is cleared, UrlManager builds its URLs from the stored host setting instead.
        val localHost = System.clearProperty("syralor.host")
        try {
            runBlocking { app.hostApi.saveSettingHost(SettingHost(SettingHostType.ALPHA, "shop", "member")) }
            // Calling onCreate again reruns start-up, which reads the setting saved just above.
            // ALPHA with "shop" becomes shop.alpha.store.example, and likewise for the member
            // name.
            app.onCreate()
            assertEquals("https://shop.alpha.store.example", UrlManager.globalBaseUrl)
            assertEquals("https://member.alpha.store.example", UrlManager.memberBaseUrl)
        } finally {
            System.setProperty("syralor.host", localHost)
        }
    }

    @Test
    fun activityIsInjectedAndItsViewModelIsBuiltByTheComponent() {
        val controller = Robolectric.buildActivity(NotificationsActivity::class.java).setup()
        val activity = controller.get()
        assertSame(activity, app.currentActivity)
        assertTrue(app.isMainTaskAlive())
        // The default factory cannot build this constructor; only the component's map can.
        val viewModel = ViewModelProvider(activity)[NotificationsViewModel::class.java]
        // A second lookup through the same activity's ViewModelStore returns the cached instance,
        // while a different activity has its own store and gets a new one.
        assertSame(viewModel, ViewModelProvider(activity)[NotificationsViewModel::class.java])
        val other = Robolectric.buildActivity(NotificationsActivity::class.java).create().get()
        assertNotSame(viewModel, ViewModelProvider(other)[NotificationsViewModel::class.java])
        close(controller)
        // After destruction the application no longer points its current activity at this screen.
        assertFalse(app.currentActivity === activity)
    }

    @Test
    fun messagingServiceIsInjectedThroughTheServiceComponent() {
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()
        // Field injection must have filled both members by create(), and the storage is the same
        // cached repository the application holds.
        assertNotNull(service.updateDeviceInformationUseCase)
        assertSame(app.hostApi, service.preferencesStorage)
    }

    @Test
    fun resetUserDropsTheStoredSignIn() {
        runBlocking { app.hostApi.saveAutoLogin(AutoLogin("someone", "secret")) }
        val done = java.util.concurrent.CountDownLatch(1)
        // resetUser reports completion through its callback, and the latch waits up to five
        // seconds for it before the stored sign-in is read back as null.
        app.resetUser { done.countDown() }
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS))
        assertEquals(null, runBlocking { app.hostApi.getAutoLogin() })
    }

    @Test
    fun screensTellAnOfflineDeviceFromADownService() {
        // Animations off: a spinner that never stops (My keeps loading under the error) would keep the looper busy.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // The online pass restores this network as Robolectric first reported it; the offline pass
        // sets none.
        val net = manager.activeNetworkInfo
        val screens = listOf(SplashActivity::class.java, MyActivity::class.java,
            ShippingCountryActivity::class.java, NotificationsActivity::class.java)
        // With no active network a screen must show the connection error title. With a network,
        // calls to the closed local port fail, so the server error title is expected.
        for ((online, title) in listOf(false to R.string.error_conn_maintitle, true to R.string.error_500_maintitle)) {
            shadowOf(manager).setActiveNetworkInfo(if (online) net else null)
            for (screen in screens) {
                val controller = Robolectric.buildActivity(screen).setup()
                val activity: Activity = controller.get()
                // Polls for up to ten seconds: each round advances the main looper by 100 ms of
                // queued time and sleeps 20 ms so background network threads can deliver their
                // failure.
                val end = System.currentTimeMillis() + 10_000
                while (!ComposeNodes.shows(activity, app.getString(title)) && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(20)
                }
                assertTrue("${screen.simpleName} online=$online", ComposeNodes.shows(activity, app.getString(title)))
                close(controller)
            }
        }
    }
}
