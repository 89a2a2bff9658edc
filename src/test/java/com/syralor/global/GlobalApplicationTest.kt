package com.syralor.global

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.syralor.global.common.GlobalFirebaseMessagingService
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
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
            System.clearProperty("syralor.host")
        }
    }

    @Test
    fun applicationBuildsTheComponentThatInjectsItAndItsActivities() {
        assertSame(app, GlobalApplication.instance)
        assertSame(app, GlobalApplication.getInstance())
        assertTrue(app.generatedComponent() is AbstractComponentHost)
        // Application and activity get the component's one cached PreferencesRepository.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertSame(app.hostApi, activity.preferencesStorage)
    }

    @Test
    fun startUpAppliesTheStoredHostSetting() {
        val localHost = System.clearProperty("syralor.host")
        try {
            runBlocking { app.hostApi.saveSettingHost(SettingHost(SettingHostType.ALPHA, "shop", "member")) }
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
        assertSame(viewModel, ViewModelProvider(activity)[NotificationsViewModel::class.java])
        val other = Robolectric.buildActivity(NotificationsActivity::class.java).create().get()
        assertNotSame(viewModel, ViewModelProvider(other)[NotificationsViewModel::class.java])
        controller.pause().stop().destroy()
        assertFalse(app.currentActivity === activity)
    }

    @Test
    fun messagingServiceIsInjectedThroughTheServiceComponent() {
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()
        assertNotNull(service.updateDeviceInformationUseCase)
        assertSame(app.hostApi, service.preferencesStorage)
    }
}
