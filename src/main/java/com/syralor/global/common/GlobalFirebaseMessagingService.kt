/*
 * Turns incoming push data into grouped notifications that open DeepLinkActivity, and passes
 * refreshed push tokens to local storage, the backend and AppsFlyer. onMessageReceived skips
 * uninstall-tracking and Braze-handled messages, normalizes the data map with parseMessageData,
 * and hands the result to sendNotification. sendNotification posts a group summary and then the
 * individual notification, using the push_fid from the link as that notification's id. It may
 * attach a downloaded image as the large icon, and briefly wakes the screen if it is off.
 */
package com.syralor.global.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils

import app.network.api.HostApi

import androidx.core.app.NotificationCompat

import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.appsflyer.AppsFlyerLib
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syralor.global.R
import com.syralor.global.domain.model.member.UpdateDeviceInformationUseCaseParams
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.DeepLinkActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

import logging.Logger

@AndroidEntryPoint
class GlobalFirebaseMessagingService : Hilt_GlobalFirebaseMessagingService() {

    /**
     * The same channel id is used to create the channel and for the summary builder, so both
     * notifications land on one channel.
     */
    private fun notificationChannelId() = getString(R.string.default_notification_channel_id)

    /**
     * The request code is the notification id, so each push gets its own PendingIntent.
     * FLAG_CANCEL_CURRENT replaces an earlier intent with the same code so its old link is not
     * reused, and FLAG_IMMUTABLE is required from Android 12.
     */
    private fun createContentIntent(messageData: Map<String, String>, requestCode: Int): PendingIntent {
        val intent = Intent(this, DeepLinkActivity::class.java).apply {
            putExtra("_data", messageData.buildDeepLinkData())
        }
        return PendingIntent.getActivity(
            this, requestCode, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    @Inject
    lateinit var updateDeviceInformationUseCase: UpdateDeviceInformationUseCase

    @Inject
    lateinit var preferencesStorage: HostApi

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d("From: ${remoteMessage.from}, rawData: ${remoteMessage.rawData}")
        // Because of short-circuiting, Braze is consulted only for non-uninstall messages.
        // handleBrazeRemoteMessage returns true when Braze has handled the message itself, which
        // keeps it from being shown twice.
        if(!remoteMessage.isUninstallTracking() && !remoteMessage.isBrazeMessage()){
            remoteMessage.notification?.let {
                Logger.d("Message Notification Body: ${it.body}")
            }
            // parseMessageData always fills title, message, content and link, so the getValue
            // calls in sendNotification cannot throw for missing keys.
            sendNotification(remoteMessage.data.parseMessageData())
        }
    }


    override fun onNewToken(token: String) {
        Logger.d("Refreshed FCM token: $token")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        Logger.d("sendRegistrationTokenToServer($token)")
        // Runs before the callback returns, since the service may be destroyed right after it.
        runBlocking {
            preferencesStorage.saveFcmToken(token)
            updateDeviceInformationUseCase(UpdateDeviceInformationUseCaseParams(token))
        }
        // This runs only after both the local save and the server update have completed.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)

    }

    private fun sendNotification(messageData: Map<String,String>) {

        // Blocking lets the suspending image load finish, so the notification is posted before
        // this callback returns.
        runBlocking {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val title = messageData.getValue("title")
            val message = messageData.getValue("message")
            val imagePath = messageData.getValue("content")
            val linkPath = messageData.getValue("link")
            Logger.i("Receive link : $linkPath")

            val currentTimeMillis = System.currentTimeMillis()
            // Falls back to the current time when the link carries no numeric push_fid
            val pushFid = try{
                (Uri.parse(linkPath).getQueryParameter("push_fid") ?: "").toInt()
            }catch(e:Exception){
                // For example, a link ending in ?push_fid=42 gives 42. A missing parameter parses
                // "" and throws, so the id becomes the clock truncated to its low 32 bits, which
                // may be negative.
                currentTimeMillis.toInt()
            }
            Logger.i("received push_fid = $pushFid")
            // Channels exist only from Android O, and creating one with an id that already exists
            // does not duplicate it.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    notificationChannelId(), "SYRALOR Notification", NotificationManager.IMPORTANCE_DEFAULT
                )
                NotificationCompat.Builder(this@GlobalFirebaseMessagingService, notificationChannelId()).also {
                    notificationManager.createNotificationChannel(channel)
                }
            } else {
                // Below Android O the channel id is ignored.
                NotificationCompat.Builder(this@GlobalFirebaseMessagingService, "")
            }

            builder.setWhen(currentTimeMillis)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setNumber(1)
                .setAutoCancel(true)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(message)
                )
                .setContentIntent(createContentIntent(messageData, pushFid))

            // content is empty when the payload has no image, so no load is attempted.
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    val loader = Coil.imageLoader(this@GlobalFirebaseMessagingService)
                    val request = ImageRequest.Builder(this@GlobalFirebaseMessagingService)
                        .data(imagePath).allowHardware(false).build()

                    // An ErrorResult or a drawable that is not a BitmapDrawable throws a
                    // ClassCastException here. The catch below handles it, and the notification is
                    // posted without an icon.
                    val result = (loader.execute(request) as SuccessResult).drawable
                    val bitmap = (result as BitmapDrawable).bitmap
                    builder.setLargeIcon(bitmap)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            val GROUP_KEY = "com.syralor.global"
            // The shared group key bundles every push under the single summary notification posted
            // below.
            builder.setGroup(GROUP_KEY)

            val summaryBuilder =
                NotificationCompat.Builder(this@GlobalFirebaseMessagingService, notificationChannelId())
                    .setSmallIcon(R.drawable.ic_notification)  // Required!
                    .setContentTitle(title).setContentText(message).setGroup(GROUP_KEY)
                    .setGroupSummary(true).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
                    .setAutoCancel(true).setStyle(
                        NotificationCompat.InboxStyle().addLine(message)
                    ).setDefaults(0)

            // The summary always uses id 0, so each push replaces the previous summary with its
            // own title and message. setDefaults(0) above sets no default sound, vibration or
            // light flags on the summary.
            notificationManager.notify(
                0, summaryBuilder.build()
            )

            notificationManager.notify(pushFid, builder.build())

            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The wake lock is requested only when the screen is off.
            if (!powerManager.isInteractive) {
                val wakeLock = powerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.FULL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                    "syralor:notificationLock"
                )

                // Acquire the lock to turn on the screen if necessary
                wakeLock.acquire(3 * 1000L)

                // We can now release the wake lock object
                wakeLock.release()
            }
        }
    }


    private fun RemoteMessage.isUninstallTracking():Boolean{
        // AppsFlyer uninstall-tracking pushes are recognized solely by this data key and are never
        // displayed.
        return this.data.containsKey("af-uinstall-tracking")
    }

    private fun RemoteMessage.isBrazeMessage():Boolean{
        return BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this@GlobalFirebaseMessagingService, this)
    }

    private fun Map<String,String>.buildDeepLinkData():DeepLink{
        // A missing link becomes an empty Uri rather than null.
        return DeepLink(DeepLink.Action.PUSH_ALARM, Uri.parse(this["link"].orEmpty()))
    }

    /**
     * The receiver is nullable, so a null map yields the default title and empty strings for the
     * other three keys.
     */
    private fun Map<String,String>?.parseMessageData():Map<String,String>{
        return HashMap<String,String>().apply {
            // A missing title falls back to "SYRALOR"; other missing fields become empty strings.
            put("title",this@parseMessageData?.get("title") ?: "SYRALOR")        // Data Payload's title
            put("message",this@parseMessageData?.get("message") ?: "")           // Data Payload's body
            // A '+' stays as is, and a malformed percent escape decodes to U+FFFD.
            put("content",Uri.decode(this@parseMessageData?.get("content") ?: ""))   // Image Path
            put("link",Uri.decode(this@parseMessageData?.get("link") ?: ""))
        }
    }

}
