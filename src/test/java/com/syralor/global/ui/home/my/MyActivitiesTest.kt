package com.syralor.global.ui.home.my

import android.app.Activity
import android.os.Looper
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.ComposeNodes
import com.syralor.global.ui.home.my.country.ShippingCountryActivity
import com.syralor.global.ui.home.my.notifications.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun notificationChannelsComeFromTheServer() {
        val screen = open(NotificationsActivity::class.java, "Benefits and events")
        assertTrue(ComposeNodes.shows(screen, "Order and delivery"))
    }
}
