/*
 * Shows a maintenance screen whose date text arrives as an intent extra set by start, and ties
 * leaving it to app-wide state in GlobalApplication. A first back press only arms an exit flag and
 * shows a toast; a second press while armed clears isActive and pendingDeepLink before the default
 * back handling runs. A finishing destroy also clears isActive, and every onPause calls exitApp.
 */
package com.syralor.global.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Surface
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.common.exitApp
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.ui.splash.composable.MaintenanceServiceScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

class MaintenanceServiceActivity : ComponentActivity() {

    // Set on the first back press; a second press within the toast duration closes the screen
    private var canCloseApplication = false

    override fun onBackPressed() {
        if (canCloseApplication.not()) {
            canCloseApplication = true
            // The lambda passed with the toast sets the flag back to false, so a later back press
            // starts the two-step sequence again.
            ToastManager.showToastById(R.string.common_exitback_app, false) { canCloseApplication = false }
        } else {
            GlobalApplication.instance.apply {
                isActive = false
                pendingDeepLink = null
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GlobalComposeTheme {
                Surface(
                    color = AppColors.backgroundColor(),
                ) {
                    // A missing intent or extra falls back to an empty date string instead of
                    // failing.
                    MaintenanceServiceScreen(date = intent?.getStringExtra(EXTRA_DATE) ?: "")
                }
            }
        }
    }

    override fun onDestroy() {
        // Only a finishing destroy clears isActive; a destroy for a configuration change leaves it
        // set.
        if (isFinishing) {
            GlobalApplication.instance.isActive = false
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        this.exitApp()
    }

    companion object {
        private const val EXTRA_DATE = "extra_date"

        /**
         * Callers must supply the date here, because onCreate reads it only from EXTRA_DATE.
         */
        fun start(context: Context, date: String) {
            val intent = Intent(context, MaintenanceServiceActivity::class.java)
            intent.putExtra(EXTRA_DATE, date)
            context.startActivity(intent)
        }
    }
}
