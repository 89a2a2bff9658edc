/*
 * Logs every incoming broadcast action and hands Braze notification-opened intents to
 * BrazeNotificationUtils, which routes the user onward. Every other action, and a null intent, is
 * only logged as ignored.
 */
package com.syralor.global.ui.braze

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braze.Constants
import com.braze.push.BrazeNotificationUtils
import logging.Logger

class BrazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Logger.log("Received intent with action ${intent?.action}")
        // Only Braze's notification-opened action is forwarded; any other action or a null intent
        // is only logged.
        when (intent?.action) {
            Constants.BRAZE_PUSH_INTENT_NOTIFICATION_OPENED -> {
                // Routing is left to the Braze library, which is given the opened intent.
                BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
            }

            else -> Logger.log(
                String.format(
                    "Ignoring intent with unsupported action %s",
                    intent?.action,
                ),
            )
        }
    }
}
