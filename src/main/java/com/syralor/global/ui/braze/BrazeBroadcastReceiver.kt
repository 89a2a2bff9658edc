package com.syralor.global.ui.braze

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braze.push.j_2
import logging.Logger

class BrazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Logger.log("Received intent with action ${intent?.action}")
        // Only the notification-opened action, with this app's package name prefixed directly, is
        // forwarded; any other action or a null intent is only logged.
        when (intent?.action) {
            "${context.packageName}com.braze.push.intent.NOTIFICATION_OPENED" -> {
                j_2.t(context, intent)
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
