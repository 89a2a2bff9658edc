/*
 * Feeds GlobalFirebaseMessagingService data pushes and new tokens under Robolectric and checks the
 * outcomes. For pushes that means a posted notification with its group summary and a tap intent
 * carrying the decoded link to DeepLinkActivity, raw links that are handled intact, and silence
 * for the uninstall ping. For tokens it means the new token reaching the backend stub, the
 * preferences and AppsFlyer. Posting finishes on the main looper, so each push test idles it
 * before reading NotificationManager, and two tests destroy the service first to show the work
 * outlives it.
 */
package com.syralor.global.common

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.DeepLinkActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import storebackend.StoreBackendStub
import tracking.AppsFlyerSdk
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class GlobalFirebaseMessagingServiceTest {
    private val app: GlobalApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Only the token tests start a backend, so tearDown stops it only when one was set, then
     * clears the host property and AppsFlyer state for the next test.
     */
    private var stub: StoreBackendStub? = null

    @After
    fun tearDown() {
        stub?.stop()
        System.clearProperty("syralor.host")
        AppsFlyerSdk.reset()
    }

    @Test
    fun dataPushPostsAGroupedNotificationWhoseTapOpensTheLink() {
        val link = "https://www.store.example/goods/7?push_fid=77"
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Sale")
            putString("message", "Half price today")
            // The link is sent URL-encoded here, and the assertions below expect it back decoded
            // in the tap intent.
            putString("link", URLEncoder.encode(link, "utf-8"))
        }))
        shadowOf(Looper.getMainLooper()).idle()

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification id follows the link's push_fid parameter: push_fid=77 is posted as id
        // 77.
        val notification = manager.getNotification(77)
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE))
        // A group summary sits at id 0 and shares the push's group, so pushes stack under one
        // entry.
        val summary = manager.getNotification(0)
        assertTrue(summary.flags and Notification.FLAG_GROUP_SUMMARY != 0)
        assertEquals(notification.group, summary.group)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkActivity::class.java.name, tap.component!!.className)
        // The tap's PendingIntent wraps an explicit DeepLinkActivity intent whose "_data" extra is
        // a serialized DeepLink tagged PUSH_ALARM.
        val deepLink = tap.getSerializableExtra("_data") as DeepLink
        assertEquals(DeepLink.Action.PUSH_ALARM, deepLink.action)
        assertEquals(link, deepLink.link)
    }

    @Test
    fun pushIsPostedThoughTheServiceIsDestroyedRightAfterTheCallback() {
        val controller = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create()
        controller.get().onMessageReceived(RemoteMessage(Bundle().apply { putString("link", "https://www.store.example/goods/8?push_fid=80") }))
        // Destroying the service before the looper runs shows the post does not depend on it still
        // being alive; id 80 comes from push_fid=80.
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(80))
    }

    @Test
    fun unencodedLinkKeepsItsPlusSignsAndAStrayPercentSignDoesNotThrow() {
        val link = "https://www.store.example/search?q=tops+skirts&push_fid=78"
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()
        // Sent without encoding, the + signs must survive rather than be decoded to spaces, so the
        // tap carries the string exactly as received.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("link", link) }))
        // The trailing % starts no valid escape, yet handling must not throw and the notification
        // with id 79 must still appear.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("link", "https://www.store.example/goods/9?push_fid=79&off=50%") }))
        shadowOf(Looper.getMainLooper()).idle()

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tap = shadowOf(manager.getNotification(78).contentIntent).savedIntent
        assertEquals(link, (tap.getSerializableExtra("_data") as DeepLink).link)
        assertNotNull(manager.getNotification(79))
    }

    @Test
    fun uninstallPingShowsNothing() {
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()
        // A message holding only this key must post nothing, not even a group summary.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("af-uinstall-tracking", "true") }))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun newTokenReachesTheServerThoughTheServiceIsDestroyedRightAfterTheCallback() {
        val backend = StoreBackendStub.start().also { stub = it }
        // Points the app's base URLs at the backend just started.
        System.setProperty("syralor.host", backend.url)
        val controller = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create()
        controller.get().onNewToken("fcm-token-2")
        controller.destroy()

        val end = System.currentTimeMillis() + 5_000
        // Polls the backend's device table for up to five seconds, idling the main looper each
        // round and sleeping so network threads can finish.
        while (backend.devices.values.none { it.fcmKey == "fcm-token-2" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(backend.devices.values.any { it.fcmKey == "fcm-token-2" })
    }

    @Test
    fun newTokenIsStoredSentWithTheDeviceAndHandedToAppsFlyer() {
        val backend = StoreBackendStub.start().also { stub = it }
        System.setProperty("syralor.host", backend.url)
        val service = Robolectric.buildService(GlobalFirebaseMessagingService::class.java).create().get()

        // Debug logging makes AppsFlyer write the token line that the last assertion looks for in
        // ShadowLog.
        AppsFlyerLib.getInstance().setDebugLog(true)
        service.onNewToken("fcm-token-1")

        val end = System.currentTimeMillis() + 10_000
        while (backend.devices.values.none { it.fcmKey == "fcm-token-1" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(backend.devices.values.any { it.fcmKey == "fcm-token-1" })
        assertEquals("fcm-token-1", runBlocking { app.hostApi.getFcmToken() })
        // AppsFlyer's own log of the uninstall token it was handed.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Firebase Refreshed Token = fcm-token-1") })
    }
}
