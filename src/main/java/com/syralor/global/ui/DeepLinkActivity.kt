/*
 * Routes an incoming link (a verified app link, an AppsFlyer link, a "uri" extra, a Firebase
 * Dynamic Link or a plain app-scheme intent) to the splash screen or to deepLinkProcess, then
 * finishes itself. onCreate asks the view model for a root check. The view model's ProcessIntent
 * effect starts the maintenance check and, for AppsFlyer intents, the conversion listener, while
 * onStart handles every other intent. Each resolved link goes through startTargetActivity, which
 * parks the latest one until releasePendingLink sets linkReady after the maintenance check. A
 * running maintenance window opens MaintenanceServiceActivity instead, and the parked link is
 * never delivered.
 */
package com.syralor.global.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.common.deepLinkProcess
import com.syralor.global.common.manager.DialogManager
import com.syralor.global.common.startSplash
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.MaintenanceService
import com.syralor.global.domain.usecase.preferences.GetForceUpdateUseCase
import com.syralor.global.ui.splash.MaintenanceServiceActivity
import dagger.hilt.android.AndroidEntryPoint
import device.DeviceChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import maintenance.MaintenanceServiceTestUseCase
import maintenance.MaintenanceServiceUseCase
import java.io.Serializable
import javax.inject.Inject

@AndroidEntryPoint
class DeepLinkActivity : Hilt_DeepLinkActivity() {

    /**
     * Where the app's own task stands among the running tasks, as computed by resolveTaskPosition;
     * NONE also covers an empty task list and lookup failures.
     */
    enum class TaskPosition { FOREGROUND, BACKGROUND, NONE }

    private val viewModel: DeepLinkViewModel by viewModels()

    // Checks the maintenance status
    @Inject
    lateinit var getMaintenanceService: MaintenanceServiceUseCase
    @Inject
    lateinit var getMaintenanceServiceTest: MaintenanceServiceTestUseCase

    // Used for the force update check before a deep link is processed
    @Inject
    lateinit var getForceUpdateUseCase: GetForceUpdateUseCase

    /**
     * Stays false until the maintenance check either finds no active window or fails; while false,
     * startTargetActivity only records its arguments.
     */
    private var linkReady = false

    /**
     * Only one link is buffered, so a second startTargetActivity call before release overwrites
     * both fields; releasePendingLink replays only when pendingPosition is non-null.
     */
    private var pendingPosition: TaskPosition? = null
    private var pendingData: Serializable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep their default orientation.
        if (DeviceChecker.isTablet(this).isFalse) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        sendFilesDirPath()
        observeEffects()
    }

    override fun onStart() {
        super.onStart()
        // Verified app-link hosts are handled directly; other intents are handled here only when
        // they are not AppsFlyer links, which are left to processIntentData.
        if (UrlManager.isAppLink(intent.data?.host)) {
            handleLink(intent.data?.toString())
        } else {
            checkIntentThen(intent, false, ::handleIntent)
        }
    }

    private fun sendFilesDirPath() {
        // Passes the grandparent directory of filesDir, or an empty string when it has none.
        viewModel.setEvent(DeepLinkEvent.CheckRoot(binaryPath = filesDir.parentFile?.parent.orEmpty()))
    }

    private fun checkMaintenanceService() {
        lifecycleScope.launch {
            // Debuggable builds use the test maintenance use case; either error kind releases the
            // link, so a failed check never blocks navigation.
            val result = if (DEBUGGABLE) {
                getMaintenanceServiceTest.invoke(Unit)
            } else {
                getMaintenanceService.invoke(Unit)
            }
            when (result) {
                is Result.Success -> {
                    handleServiceState(result.data)
                }
                is Result.Error, is Result.PublicApiError -> {
                    releasePendingLink()
                }
            }
        }
    }

    private fun handleServiceState(service: MaintenanceService) {
        // Example: state "ing" with start "10:00" and end "12:00" builds the message from "10:00 ~
        // 12:00"; state "ing" with an empty endTime falls through and releases the link.
        val isInMaintenance = service.state.isNotEmpty() && service.state == "ing"
        val hasTimes = service.startTime.isNotEmpty() && service.endTime.isNotEmpty()
        if (isInMaintenance && hasTimes) {
            val message = getString(R.string.error_maintenance_time, service.startTime + " ~ " + service.endTime)
            // Finishing here without releasePendingLink drops any parked link.
            MaintenanceServiceActivity.start(this, message)
            finish()
        } else {
            releasePendingLink()
        }
    }

    private fun deepLinkAppsFlyer() {
        // Both success callbacks feed handleConversionMap and both failure callbacks navigate with
        // no link; every path ends in navigateToLink with false, which unregisters this listener
        // and cancels the timeout job.
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(conversionData: Map<String, String>) { handleConversionMap(conversionData) }
            override fun onAttributionFailure(errorMessage: String) { navigateToLink(null, false) }
            override fun onConversionDataFail(errorMessage: String) { navigateToLink(null, false) }
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) { handleConversionMap(conversionData) }
        }
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener)
        // If no callback arrives within 2000 ms, the listener is removed here and
        // cancelDeferredJob(false) navigates without a link; a callback that arrives first cancels
        // this job.
        job = lifecycleScope.launch {
            delay(2000)
            AppsFlyerLib.getInstance().unregisterConversionListener()
            cancelDeferredJob(false)
        }
    }

    private fun resolveTaskPosition(): TaskPosition {
        return try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Tasks come most recent first; on current Android versions getRunningTasks reports
            // only the caller's own tasks.
            val tasks = activityManager?.getRunningTasks(100)
            var index = 0
            for (task in tasks ?: emptyList()) {
                if (packageName == task.baseActivity?.packageName) {
                    val isDeepLinkActivity = task.baseActivity!!.className == DeepLinkActivity::class.java.name
                    if (isDeepLinkActivity.not()) {
                        return if (index == 0) TaskPosition.FOREGROUND else TaskPosition.BACKGROUND
                    }
                    // This decrement cancels the increment below, so tasks rooted at
                    // DeepLinkActivity are not counted. Example: [DeepLinkActivity task,
                    // MainActivity task] reaches the second task with index 0 and gives
                    // FOREGROUND; [another app's task, MainActivity task] gives index 1 and
                    // BACKGROUND.
                    index--
                }
                index++
            }
            TaskPosition.NONE
        } catch (e: Exception) {
            e.printStackTrace()
            TaskPosition.NONE
        }
    }

    private fun handleIntent() {
        try {
            val uri = intent.getStringExtra("uri")
            var deepLink: String? = null
            // An empty "uri" extra counts as absent.
            if (uri?.isNotEmpty() == true) {
                deepLink = uri
            }
            if (deepLink != null) {
                handleLink(deepLink)
            } else {
                // The listeners are registered with this activity, so the Tasks API removes them
                // when the activity stops.
                FirebaseDynamicLinks.getInstance().getDynamicLink(intent).apply {
                    addOnSuccessListener(this@DeepLinkActivity) { linkData ->
                        if (linkData == null) {
                            // Firebase Dynamic links 가져오기 실패. 기존 방식의 딥링크 처리 로직 실행.
                            handleLink(intent.getStringExtra("link"))
                        } else {
                            val dynUri = linkData.link
                            val appUri = if (dynUri != null) {
                                // The "appscheme" query parameter is opened when it parses;
                                // otherwise the dynamic link's own URI is used.
                                dynUri.getQueryParameter("appscheme").parseUri().orDefault(dynUri)
                            } else null
                            if (appUri != null) {
                                startTargetActivity(resolveTaskPosition(), DeepLink(DeepLink.Action.DEEP_LINK, appUri))
                            } else {
                                handleFallbackLink()
                            }
                        }
                    }
                    addOnFailureListener(this@DeepLinkActivity) {
                        // 만일 exception 이 발생 할 경우 기존 방식대로 처리함.
                        handleLink(intent.getStringExtra("link"))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading extras or starting the lookup falls back to the intent's
            // own data.
            handleFallbackLink()
        }
    }

    private fun handleLink(data: String?) {
        // Null, empty or unparsable strings go to handleFallbackLink.
        if (data != null && data.isNotEmpty()) {
            try {
                val position = resolveTaskPosition()
                val uri = Uri.parse(data)
                startTargetActivity(position, DeepLink(DeepLink.Action.DEEP_LINK, uri))
                return
            } catch (e: Exception) {
                // falls through to the fallback handling below
            }
        }
        handleFallbackLink()
    }

    private fun isAppsFlyerLink(intent: Intent): Boolean {
        return intent.data?.toString()?.contains("af_dp").isTrue
    }

    private fun navigateToLink(link: String?, unregister: Boolean) {
        // false means the listener is still registered, so it is removed here and the timeout
        // cancelled; the timeout path passes true because it has already unregistered.
        if (unregister.isFalse) {
            AppsFlyerLib.getInstance().unregisterConversionListener()
            cancelDeferredJob(true)
        }
        val position = resolveTaskPosition()
        // A null or empty link becomes an empty Uri, so a DeepLink is still passed rather than
        // null.
        val uri = Uri.parse(if (link.isNullOrEmpty()) "" else link)
        startTargetActivity(position, DeepLink(DeepLink.Action.DEEP_LINK, uri))
    }

    private fun observeEffects() {
        lifecycleScope.launch {
            // Effects are collected while the activity is at least CREATED, and collection stops
            // when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        DeepLinkEffect.ProcessIntent -> processIntentData()
                        DeepLinkEffect.ForgeryApp -> {
                            val manager = DialogManager(this@DeepLinkActivity)
                            val message = this@DeepLinkActivity.getString(R.string.error_forgery_app)
                            val confirm = this@DeepLinkActivity.getString(R.string.error_button_close)
                            // Closing the dialog finishes every activity in the task affinity, so
                            // a forgery result never reaches link handling.
                            manager.showDialog(message = message, positiveMessage = confirm, positiveClickListener = { _, _ -> finishAffinity() })
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * appsflyer deep link callback
     */
    private fun handleConversionMap(conversionDataMap: Map<String, Any>) {
        // A non-String or empty "af_dp" value is treated like a missing one and leads to
        // navigation without a link.
        val afDp = conversionDataMap["af_dp"]
        if (afDp != null) {
            val link = (afDp as? String) ?: ""
            if (link.isEmpty()) {
                navigateToLink(null, false)
            } else {
                link.contains(DeepLink.Scheme.APP.stringValue)
                navigateToLink(link, false)
            }
        } else {
            navigateToLink(null, false)
        }
    }

    /**
     * A null intent finishes the activity. Otherwise the action runs only when isAppsFlyerLink
     * equals result, so onStart (false) and processIntentData (true) handle disjoint sets of
     * intents.
     */
    private fun checkIntentThen(intent: Intent?, result: Boolean, action: () -> Unit) {
        if (intent == null) {
            finish()
        } else if (isAppsFlyerLink(intent) == result) {
            action()
        }
    }

    private fun processIntentData() {
        // The maintenance check runs asynchronously; links resolved in the meantime stay parked
        // until it completes.
        checkMaintenanceService()
        intent?.let {
            it.data?.let { data -> Logger.d("deepLinkProcess - default intent.data : $data") }
        }
        checkIntentThen(intent, true, ::deepLinkAppsFlyer)
    }

    /**
     * true cancels the pending timeout; false is the timeout path itself and navigates without a
     * link after the listener has been removed.
     */
    private fun cancelDeferredJob(cancel: Boolean) {
        if (cancel) {
            job?.cancel()
        } else {
            navigateToLink(link = null, unregister = true)
        }
    }

    private fun getRunningTaskCount(): Int {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Falls back to 1 when no app task is reported, which startTargetActivity treats like a
        // single-activity task.
        return am?.appTasks?.firstOrNull()?.taskInfo?.numActivities.orDefault(1)
    }

    private fun handleFallbackLink() {
        if (intent == null) {
            finish()
        } else {
            val position = resolveTaskPosition()
            // A DeepLink passed as the "_data" extra takes priority; otherwise intent.data is used
            // only when its scheme matches the app scheme, ignoring case.
            var finalData = IntentCompat.getSerializableExtra(intent, "_data", DeepLink::class.java)
            if (finalData == null) {
                val data = intent.data
                finalData = if (data == null || DeepLink.Scheme.APP.stringValue.equals(data.scheme, ignoreCase = true).isFalse) null else DeepLink(DeepLink.Action.DEEP_LINK, data)
            }
            if (finalData == null || finalData !is DeepLink) {
                // With no usable link, the app still opens, with null data.
                startTargetActivity(position, null)
            } else {
                startTargetActivity(position, finalData)
            }
        }
    }

    private fun startTargetActivity(position: TaskPosition?, data: Serializable?) {
        if (linkReady) {
            // With no live main task, or only this activity in the task, the splash screen starts
            // fresh; otherwise the link goes to deepLinkProcess unless a force update is required.
            if (GlobalApplication.instance.isMainTaskAlive().isFalse || getRunningTaskCount() == 1) {
                openMainScreen(data)
            } else {
                // This scope is not tied to the activity lifecycle, so the coroutine keeps running
                // after the finish() below.
                CoroutineScope(Dispatchers.Main).launch {
                    if (getForceUpdateUseCase.invoke()) {
                        openMainScreen(data)
                    } else {
                        this@DeepLinkActivity.deepLinkProcess(data) {
                            openMainScreen(data)
                        }
                    }
                }
            }
            // Finishes without a transition animation straight after launching, before the
            // coroutine above completes.
            overridePendingTransition(0, 0)
            finish()
        } else {
            pendingPosition = position
            pendingData = data
        }
    }

    private fun releasePendingLink() {
        linkReady = true
        // Replays the parked call now that linkReady is true, so startTargetActivity takes the
        // launching branch.
        pendingPosition?.let { startTargetActivity(it, pendingData)
        }
    }

    private fun openMainScreen(data: Serializable?) {
        startSplash(data)
    }

    /**
     * Set by deepLinkAppsFlyer and cancelled by cancelDeferredJob(true).
     */
    private var job: Job? = null
}
