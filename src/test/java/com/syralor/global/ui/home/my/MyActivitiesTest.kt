package com.syralor.global.ui.home.my

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.ComposeNodes
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import com.syralor.global.ui.home.my.host.SettingHostActivity
import com.syralor.global.ui.home.my.notifications.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storebackend.StoreBackendStub
import java.time.Duration

/** The screens as the app builds them (application, wiring, data layer) against the store backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesTest {
    companion object {
        lateinit var backend: StoreBackendStub

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = StoreBackendStub.start()
            System.setProperty("syralor.host", backend.url)
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            System.clearProperty("syralor.host")
            backend.stop()
        }
    }

    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun <T : Activity> open(type: Class<T>, text: String): T =
        Robolectric.buildActivity(type).setup().get().also { a -> settle { ComposeNodes.shows(a, text) } }

    @Test
    fun shippingCountryChoiceIsStoredSentAndUsedInUrls() {
        val screen = open(ShippingCountryActivity::class.java, "Japan")
        ComposeNodes.click(screen, "Japan")
        settle { backend.devices.values.any { it.countryCode == "JP" } }
        assertTrue(backend.devices.values.any { it.countryCode == "JP" })
        assertEquals("JP", UrlManager.getCountryCode())
        assertTrue(UrlManager.homeUrl.endsWith("/jp/main"))
    }

    @Test
    fun notificationChannelsComeFromTheServerAndATurnedOnChannelIsSavedThere() {
        val screen = open(NotificationsActivity::class.java, "Benefits and events")
        assertTrue(ComposeNodes.shows(screen, "Order and delivery"))
        // The first switch is the "benefit" channel, off on the server.
        fun root(v: View?): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        root(screen.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        settle { backend.devices.values.any { it.channels["benefit"] == true } }
        assertTrue(backend.devices.values.any { it.channels["benefit"] == true })
    }

    @Test
    fun myAccountAndHostSettingScreensOpen() {
        open(MyActivity::class.java, "Orders")
        assertTrue(ComposeNodes.shows(open(SettingHostActivity::class.java, "GLOBAL"), "MEMBER"))
    }
}
