package com.syralor.global

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Bundle
import app.network.api.HostApi
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.DeepLinkActivity
import com.syralor.global.ui.braze.InAppMessageViewFactory
import cookie.CookieHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The application: Hilt_GlobalApplication builds the app-wide component and injects [hostApi]
 * before [onCreate] continues. It keeps the app-wide state the screens share and tracks the
 * live activities.
 */
class GlobalApplication : Hilt_GlobalApplication() {
    lateinit var hostApi: HostApi

    /** Set while the splash flow runs; cleared when the maintenance screen is closed. */
    var isActive: Boolean = false

    /** A deep link kept for later, while the app is not ready to open it. */
    var pendingDeepLink: DeepLink? = null

    /** The activity in the foreground, or null when none is resumed. */
    var currentActivity: Activity? = null
        private set

    private val liveActivities = mutableListOf<Activity>()

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** True while the active network is connected. */
    @Suppress("DEPRECATION")
    val isConnectedNetwork: Boolean
        get() = getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    override fun onCreate() {
        instance = this
        super.onCreate()
        // The API clients read the base URLs once, when first built, so the stored host setting
        // must be in place before any of them is requested.
        runBlocking(Dispatchers.IO) {
            UrlManager.setCurrentHost(hostApi.getSettingHost())
            UrlManager.hostAuth = hostApi.getHostAuth()
        }
        ToastManager.setProviders({ this }, { currentActivity })
        InAppMessageViewFactory.register(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                liveActivities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                liveActivities.remove(activity)
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    /** True while a screen of the main flow (any activity but the deep-link entry) is alive. */
    fun isMainTaskAlive(): Boolean = liveActivities.any { it !is DeepLinkActivity && !it.isFinishing }

    /** Blanks the web login's token cookies, then calls [onDone]. */
    fun deleteAuthToken(onDone: (() -> Unit)?) {
        CookieHelper.getCookieManager()?.run {
            setCookie(".shop.example", "app_atk=")
            setCookie(".shop.example", "app_rtk=")
            flush()
        }
        onDone?.invoke()
    }

    /** Drops the signed-in user: the token cookies, the stored auto sign-in and the navigation-bar badges. */
    fun resetUser(onDone: (() -> Unit)?) {
        deleteAuthToken(null)
        appScope.launch {
            hostApi.saveAutoLogin(null)
            hostApi.clearGnbBadge()
            onDone?.invoke()
        }
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: GlobalApplication
            private set

        @JvmStatic
        fun getInstance(): GlobalApplication = instance
    }
}
