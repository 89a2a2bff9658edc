/*
 * Hosts a web view for the app's web pages and connects those pages to native features.
 * Page-lifecycle callbacks switch the loading view, the network-error view, pull-to-refresh, the
 * secure-window flag and the bottom navigation bar. JavaScript bridge calls arrive through the
 * WebEventListener overrides. Most of them are posted to the web view's queue or turned into
 * WebAction events for WebViewModel. Mutable state is shared between bridge calls, page callbacks
 * and back handling: layerPopup, bottomMenuData, clearHistoryOnLoad and pendingDownload. onCreate
 * has to register the permission launcher, wire the views, set up and load the web view, and only
 * then start collecting view-model effects. Subclasses customize behavior through the open lambdas
 * and reSelectTab.
 */
package com.syralor.global.ui.home.web

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syralor.global.GlobalApplication
import com.syralor.global.R
import com.syralor.global.common.BuildVersionUtil
import com.syralor.global.common.DebouncedClickListener
import com.syralor.global.common.JobRenewingScope
import com.syralor.global.common.AnimatorCallbacks
import com.syralor.global.common.showSettingHostActivity
import com.syralor.global.common.createJobScope
import com.syralor.global.common.hasPermission
import com.syralor.global.common.hideKeyboard
import com.syralor.global.common.isNonZero
import com.syralor.global.common.isZero
import com.syralor.global.common.openAppSettings
import com.syralor.global.common.openBrandWeb
import com.syralor.global.common.openCategoryWeb
import com.syralor.global.common.openExternalUrl
import com.syralor.global.common.openMyActivity
import com.syralor.global.common.showWebActivity
import com.syralor.global.common.openWishWeb
import com.syralor.global.common.performHaptic
import com.syralor.global.common.showShippingCountryActivity
import com.syralor.global.common.animateProgressChanged
import com.syralor.global.common.manager.AppSchemeRouter
import com.syralor.global.common.manager.SocialLoginManager
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.domain.common.AppConfigurationManager
import com.syralor.global.domain.common.DEBUGGABLE
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.home.web.BottomMenuData
import com.syralor.global.domain.model.home.web.ClearWithUrlData
import com.syralor.global.domain.model.home.web.LayerPopup
import com.syralor.global.domain.model.home.web.LoginData
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.web.login.LoginWebActivity
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ActivityWebBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.network.api.SettingsApi
import tracking.web.EventTarget
import javax.inject.Inject

@AndroidEntryPoint
open class WebActivity : Hilt_WebActivity(), WebEventListener {

    /**
     * Open so a subclass can supply its own binding. The first access inflates the layout, and
     * onCreate hands its root to setContentView.
     */
    protected open val binding: ActivityWebBinding by lazy { ActivityWebBinding.inflate(layoutInflater) }

    protected val webView: SyralorWebView get() = binding.webView
    private val pullToRefreshView: PullToRefreshView get() = binding.viewRefreshLayout

    /**
     * Current pull-to-refresh height in pixels. The refresh layout's height listener writes it, it
     * goes back to 0 when a pull ends, and setProgress in onCreate passes it to the binding.
     */
    private val scrollPosition = ObservableInt(0)
    private val viewModel: WebViewModel by viewModels()

    /**
     * Tracks whether the page reports an open layer popup and which script closes it. Every page
     * start marks it closed, and back handling and bottom-menu updates check it first.
     */
    private var layerPopup = LayerPopup()
    /**
     * Bottom-menu settings last pushed by the page. Every non-empty page start resets it to the
     * default, so each page has to send its own.
     */
    private var bottomMenuData = BottomMenuData()
    /**
     * One-shot flag set by clearHistoryOnLoad(). The next onPageFinished with a non-empty url
     * consumes it.
     */
    private var clearHistoryOnLoad = false

    @Inject
    lateinit var settingsApi: SettingsApi
    /**
     * Stays null until onCreate registers it. The launch in handleDownload is skipped while it is
     * null.
     */
    private var storagePermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Holds the url and content disposition of a download that is waiting for storage permission.
     * The permission callback clears it whether or not permission was granted.
     */
    private var pendingDownload: Pair<String, String>? = null

    /**
     * onPageFinished cancels this scope before each launch, so a delayed bottom-menu check still
     * pending from an earlier page is dropped.
     */
    private val coroutineScope: JobRenewingScope = createJobScope(Dispatchers.Main + SupervisorJob())
    /**
     * Created on the first social-login request or Google sign-in result. Tokens come back through
     * sendSocialLoginData.
     */
    private val loginHelper: SocialLoginManager by lazy {
        SocialLoginManager(
            this,
            binding.loginButtonFacebook,
            loginCallback = ::sendSocialLoginData
        )
    }

    /**
     * Resets per-page state: the popup is marked closed, the debug label is cleared and the
     * keyboard is hidden. A null or empty url stops the load; any other url resets bottomMenuData.
     */
    private val onPageStarted: (String?) -> Unit = { url ->
        Logger.debug("onPageStarted : $url")

        layerPopup = layerPopup.copy(isOpened = false)
        binding.textViewDebug.text = ""
        window.decorView.hideKeyboard()
        if (url.isNullOrEmpty()) webView.stopLoading()
        else bottomMenuData = BottomMenuData()
    }

    /**
     * Runs after every load. An empty url falls back to home, and any other url updates the
     * page-dependent views.
     */
    private val onPageFinished: (String?) -> Unit = { url ->
        Logger.debug("onPageFinished : $url")
        if (url.isNullOrEmpty()) {
            // clearCache(false) drops only the in-memory cache. Home is loaded 100 ms later, after
            // the current load has settled.
            webView.clearCache(false)
            webView.postDelayed({ loadUrl(UrlManager.homeUrl) }, 100)
        } else {
            callOnPageReady()
            // Pull-to-refresh is enabled when the subclass allows this url or the page's menu data
            // asks for it. With the base refreshAllowed, only the page's flag counts.
            pullToRefreshView.setEnable(refreshAllowed(url) || bottomMenuData.isPullToRefreshEnabled)
            // The window is secured only when UrlManager.shouldSecure accepts the last path
            // segment. For example, ".../order/pay" is checked as "pay". Leaving a secured page
            // clears the flag again.
            if (Uri.parse(url).lastPathSegment?.let { UrlManager.shouldSecure(it) }.isTrue()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            // The page gets one second after finishing to send its bottom menu. If it is still
            // unset and the device is online, the navigation bar is hidden.
            if (bottomMenuData.isNotSetBottomMenu() && settingsApi.isConnected()) {
                coroutineScope.cancel()
                coroutineScope.launch {
                    delay(1000L)
                    // 1초 뒤에도 하단 메뉴 정보가 없으면 숨김
                    if (bottomMenuData.isNotSetBottomMenu() && settingsApi.isConnected()) {
                        navigationBarView.visibility = View.GONE
                    }
                }
            }
            // Clearing runs after the load completes, so the page that just loaded becomes the
            // only history entry and canGoBack is false afterward.
            if (clearHistoryOnLoad) {
                webView.clearHistory()
                clearHistoryOnLoad = false
            }
        }
    }

    /**
     * Can hide the loading view as soon as the new content is first drawn, before onPageFinished.
     */
    private val onPageCommitVisible: (String?) -> Unit = { url ->
        Logger.debug("onPageCommitVisible : $url, activity : $this")

        if (url != null) callOnPageReady()
    }

    /**
     * Returning true stops the web view from loading the url; false lets it load. While offline,
     * every navigation is blocked and the connect-error view is shown. Login urls on an app host
     * open LoginWebActivity for a result, except inside LoginWebActivity itself so a login page
     * does not keep reopening itself.
     */
    open val shouldOverrideUrlLoading: (String?) -> Boolean = { url ->
        Logger.debug("shouldOverrideUrlLoading : $url")
        val uri = url.parseUri()
        when {
            settingsApi.isConnected().isFalse() -> {
                true.also { handleReceivedError(WebViewClient.ERROR_CONNECT) }
            }

            this !is LoginWebActivity && uri != null && isAppHost(uri.host) && UrlManager.isLoginUrl(uri) -> {
                true.also { LoginWebActivity.startForResult(this, REQUEST_CODE_LOGIN_FOR_WEB_VIEW, url.orEmpty()) }
            }

            else -> {
                false
            }
        }
    }

    /**
     * Only failures whose url is on an app host reach handleReceivedError. Errors from other hosts
     * are just logged. Parse failures are caught and printed.
     */
    private val onReceivedError:(Int, String?) -> Unit = { error, targetUrl ->
        Logger.error("onReceivedError : $targetUrl / $error")
        try {
            val host = targetUrl.parseUri()?.host

            if (isAppHost(host)) {
                handleReceivedError(error)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Urls that are not configured as out-links open in a new WebActivity that keeps the current
     * tab type. Out-link urls are not opened here.
     */
    private val onExternalLink: (String) -> Unit = { url ->
        if (AppConfigurationManager.isOutLinkUrl(url).isFalse()) {
            showWebActivity(url, navigationBarView.type)
        }
    }

    /**
     * A window.open request hands its Message to a new WebActivity through the companion's
     * pendingMessage.
     */
    private val onCreateWindow: (WebView?, Message?) -> Unit = { _, message ->
        message?.let {
            startForMessage(this, it)
        }
    }

    /**
     * window.close from the page finishes this activity.
     */
    private val onCloseWindow: (WebView?) -> Unit = { _ ->
        finish()
    }

    /**
     * onActivityResult passes every request code to this helper before its own request-code
     * checks.
     */
    private val fileSelectHelper: FileChooserLauncher by lazy { FileChooserLauncher(this) }

    private val onJsDialog: (CustomWebChromeClient.JsDialogType, String, JsResult) -> Unit = { dialogType, message, result ->
        handleJsDialog(dialogType, message, result)
    }

    /** Fallback URL handler (after the shared routing); true when this activity consumed the URL. */
    open val intentInterceptor: (String) -> Boolean = { _ -> false }

    /**
     * Each of these returns false for every url by default; subclasses override them to allow
     * refresh or scrolling for their urls.
     */
    open val refreshAllowed: (String) -> Boolean = { _ -> false }
    open val isWebViewScrollAllowed: (String) -> Boolean = { _ -> false }

    /**
     * Tab bar whose type also decides the tab for activities opened from here.
     */
    val navigationBarView: GlobalNavigationBarView get() = binding.viewGlobalNavigationBar

    /**
     * Reports uncaught coroutine exceptions to Crashlytics. It is protected so subclasses can add
     * it to their own coroutines.
     */
    protected val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Order matters here: the launcher is registered first, then the views are wired, then the web
     * view is set up and loaded, and effects are collected last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result launchers must be registered before the activity starts, so this is done
        // at the top of onCreate.
        storagePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    // When permission is granted, the download that triggered the request resumes
                    // with its saved url and content disposition.
                    pendingDownload?.let { (url, contentDisposition) ->
                        requestDownload(
                            url,
                            contentDisposition
                        )
                    }
                } else {
                    // On denial, a snackbar explains that access is needed. Its action opens the
                    // app settings screen.
                    Snackbar.make(
                        binding.root,
                        R.string.notif_popup_access4,
                        Snackbar.LENGTH_LONG
                    )
                        .setAction(R.string.error_button_ok) {
                            openAppSettings()
                        }
                        .show()
                }
                pendingDownload = null
            }

        with(binding) {
            // Setting the content view here is the first access to the lazy binding, which
            // inflates the layout.
            setContentView(root)
            setProgress(this@WebActivity.scrollPosition)
            with(viewRefreshLayout) {
                // A non-zero height means the pull indicator is showing, and the web view is told
                // so.
                setOnHeightChangedListener {
                    this@WebActivity.scrollPosition.set(it)
                    webView.setShowRefresh(it.isNonZero())
                }
                setOnFinishedListener {
                    // When the pull ends, a reload happens only if the pulled height reached
                    // upDiff. While offline, the error view is shown instead. Either way the
                    // stored position goes back to 0.
                    if (height >= upDiff) {
                        if (settingsApi.isConnected()) reload()
                        else setRefreshState(true, false)
                    }
                    this@WebActivity.scrollPosition.set(0)
                }
            }
            // The network-error view's buttons reuse reload and the back handling.
            viewNetworkException.apply {
                onClickRefresh = this@WebActivity::reload
                onClickPrevious = this@WebActivity::onBackPressed
            }
            viewGlobalNavigationBar.apply {
                setCallbacks(this@WebActivity::reSelectTab, this@WebActivity::processGlobalNavigationBar)
                // Restores the previously selected tab from the "gnbType" extra. If the extra is
                // missing or has another type, null is passed.
                setPrevSelectedType(intent.getSerializableExtra("gnbType") as? GlobalNavigationBarType)
            }

            // Debug builds show a tappable label. After confirmation, it forces the layer-popup
            // state closed with an empty close script.
            if (DEBUGGABLE) {
                textViewDebug.visibility = View.VISIBLE
                textViewDebug.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showOkCancelDialog(
                            "",
                            getString(R.string.dialog_webview_layer_open_message),
                            { _, _ -> onLayerPopupChanged(false, "") }
                        )
                    }
                })
            }
        }

        // setupWebView also starts the first load, so loading begins before the view-model data
        // and effect collection.
        setupWebView()
        viewModel.loadData()
        setupObserver()
    }

    /**
     * The web view is destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    /**
     * The web view timers are resumed on every resume. Every class except LoginWebActivity also
     * sends RefreshPage to the view model.
     */
    override fun onResume() {
        Logger.debug("onResume, ${intent?.getStringExtra("url")}, ${intent?.getBooleanExtra("isReload", false)}, $intent")
        super.onResume()
        webView.onResume()

        if (this is LoginWebActivity) return

        viewModel.handleEvent(WebAction.RefreshPage)
    }

    /**
     * The activity finishes only when handleBackPressed did not consume the back press.
     */
    override fun onBackPressed() {
        if (handleBackPressed().isFalse()) {
            finish()
        }
    }

    /**
     * 레이어 팝업 닫기, 네트워크 오류 안내, 웹 히스토리 뒤로 가기 순으로 처리
     * @return 처리했으면 true
     */
    protected fun handleBackPressed(): Boolean {
        // Trace: if a popup is open with a close script, the script runs, the popup is marked
        // closed with the script cleared, and true is returned. If offline, a toast is shown and
        // true is returned, so back never finishes while offline. If online with no history, false
        // is returned.
        val layerPopup = this.layerPopup
        if (layerPopup.isOpened && layerPopup.closeScript.isNotEmpty()) {
            evaluateScript(this.layerPopup.closeScript)
            this.layerPopup = this.layerPopup.copy(closeScript = "", isOpened = false)
        } else if (settingsApi.isConnected().isFalse()) {
            ToastManager.showToastById(R.string.error_conn_toast, bottomMenuData.isShowBottomMenu)
        } else {
            if (!webView.canGoBack()) return false
            webView.goBack()
        }
        return true
    }

    /**
     * The file chooser sees every result first, before the request code is matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileSelectHelper.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 웹뷰 로그인 결과
            REQUEST_CODE_LOGIN_FOR_WEB_VIEW -> {
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("onActivityResult() LOGIN_FOR_WEB_VIEW RESULT_OK")
                    // On a successful login, a missing target url becomes "", which
                    // handleTargetUrl ignores.
                    handleTargetUrl(data?.extras?.getString(KEY_TARGET_URL, "") ?: "")
                } else {
                    // A cancelled login with an empty back-forward list finishes, because no page
                    // was ever shown behind the login screen.
                    if (webView.copyBackForwardList().size.isZero()) {
                        finish()
                    }
                }
            }
            // 소셜 로그인 결과
            REQUEST_CODE_SIGN_IN -> {
                // Hands the Google sign-in result to the login helper, which reports back through
                // sendSocialLoginData.
                val result = GoogleSignIn.getSignedInAccountFromIntent(data)
                loginHelper.handleGoogleSignInResult(result)
            }
        }
    }

    /**
     * 로그인 후 전달받은 URL 로 이동
     */
    private fun handleTargetUrl(targetUrl: String) {
        // Both branches first send CloseWebView. A home url then reopens home with reload; any
        // other url loads in this web view.
        if (targetUrl.isEmpty()) return

        val uri = Uri.parse(targetUrl)

        if (UrlManager.isHomeUrl(uri)) {
            // 홈 탭
            viewModel.handleEvent(WebAction.CloseWebView)
            HomeActivity.navigator.open(this, isReload = true)
        } else {
            viewModel.handleEvent(WebAction.CloseWebView)
            loadUrl(targetUrl)
        }
    }

    /**
     * 인앱 리뷰 요청
     */
    private fun requestInAppReview() {
        // Starts the in-app review flow. If requestReviewFlow fails, nothing is shown; on success,
        // the returned ReviewInfo launches the review UI.
        val manager = ReviewManagerFactory.create(this)

        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful.isFalse()) return@addOnCompleteListener
            manager.launchReviewFlow(this, task.result)
        }
    }

    /**
     * While a layer popup is open this does nothing, which keeps the bar hidden.
     * showLayerPopup(false) calls it again when the popup closes.
     */
    private fun updateBottomMenuVisibility() {
        if (layerPopup.isOpened) return

        navigationBarView.visibility =
            if (bottomMenuData.isShowBottomMenu) View.VISIBLE else View.GONE
    }

    /**
     * 1) 웹뷰 세팅 및 리스너 등록
     * 2) 네이티브 코드 공개 메서드 등록
     * 3) 웹뷰 로딩
     */
    private fun setupWebView() {
        // Registers the callbacks, the JavaScript bridge object and the download listener before
        // the first load, so the first page can already use them.
        webView.apply {
            // 1) 웹뷰 세팅 및 리스너 등록
            setFileSelectHelper(fileSelectHelper)
            // The refresh view supplies the listener through which the web view reports pull
            // gestures.
            setOnPullToRefreshListener(pullToRefreshView.getOnPullToRefreshListener())
            // intentInterceptor is the fallback for urls the shared routing does not handle, and
            // progress updates animate the loading bar.
            setWebCallbacks(
                onPageStarted = onPageStarted,
                onPageFinished = onPageFinished,
                onPageCommitVisible = onPageCommitVisible,
                shouldOverrideUrlLoading = shouldOverrideUrlLoading,
                shouldOverrideUrlLoadingFallback = intentInterceptor,
                onReceivedError = onReceivedError,
                onCloseWindow = onCloseWindow,
                onExternalLink = onExternalLink,
                onCreateWindow = onCreateWindow,
                onProgressChanged = binding.progressLoading.animateProgressChanged(),
                onJsDialog = onJsDialog,
            )

            // 2) 네이티브 코드 공개 메서드 등록
            addJavascriptInterface(WebAppInterface(this@WebActivity), "SyralorAppInterface")
            // 파일 DownloadListener
            setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                handleDownload(
                    url,
                    userAgent,
                    contentDisposition,
                    mimeType,
                    contentLength
                )
            }
        }

        // 3) 웹뷰 로딩
        loadInitialUrl()
    }

    /**
     * 웹뷰 초기 로딩
     */
    private fun loadInitialUrl() {
        // The initial page comes either from a window.open Message or from the "url" extra.
        // Without either, the activity finishes.
        Logger.debug("loadInitUrl() url : ${intent?.getStringExtra("url")}, message : $pendingMessage")
        val message = pendingMessage
        if (message != null) {
            // Giving the Message's transport this web view and sending it completes the opener's
            // window.open. Clearing pendingMessage stops a later WebActivity from reusing it.
            val webViewTransport = message.obj as? WebView.WebViewTransport
            webViewTransport?.webView = webView
            message.sendToTarget()
            pendingMessage = null
            hideLoading()
        } else {
            val url = intent?.getStringExtra("url")
            if (url != null) {
                loadUrl(url)
            }
            else finish()
        }
        // This runs after both branches, so the loading view stays visible until callOnPageReady
        // hides it.
        showLoading()
    }

    /**
     * Public so subclasses and handleTargetUrl can navigate this web view directly.
     */
    fun loadUrl(url: String) {
        Logger.debug("loadUrl() : $url")
        webView.loadUrl(url)
    }

    /**
     * Javascript Callback
     */
    private fun sendSocialLoginData(firebaseTokenJson: String, userInfoJson: String) {
        // Puts the two JSON strings into the double-quoted arguments of JS_SOCIAL_LOGIN_DATA and
        // runs the result in the current page.
        evaluateScript(
            String.format(JS_SOCIAL_LOGIN_DATA, firebaseTokenJson, userInfoJson)
        )
    }

    /**
     * Only "GOOGLE" and "FACEBOOK" start a login; any other type does nothing.
     */
    private fun loginWithPlatform(type: String) {
        when (type) {
            "GOOGLE" -> {
                loginHelper.startGoogleSignInIntent()
            }

            "FACEBOOK" -> {
                loginHelper.loginWithFacebook()
            }
        }
    }

    /**
     * Posted to the web view's queue so the view changes run on the UI thread, whatever thread the
     * bridge call came from.
     */
    private fun scheduleBottomMenuUpdate() {
        webView.post {
            updateBottomMenuVisibility()
            // Here pull-to-refresh follows only the page's flag; refreshAllowed is not consulted.
            pullToRefreshView.setEnable(bottomMenuData.isPullToRefreshEnabled)
        }
    }

    private fun goBackFromWeb() {
        webView.post {
            onBackPressed()
        }
    }

    private fun finishActivity() {
        webView.post {
            finish()
        }
    }

    private fun finishWithTargetUrl(targetUrl: String) {
        webView.post {
            // Returns the target url under KEY_TARGET_URL. A caller such as onActivityResult reads
            // it and navigates there.
            setResult(Activity.RESULT_OK, intent.putExtra(KEY_TARGET_URL, targetUrl))
            finish()
        }
    }

    /**
     * Of the listener's arguments, only the url and content disposition are used further.
     */
    private fun handleDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long,
    ) {
        // Storage permission is requested only before scoped storage and only when it has not been
        // granted. Otherwise the download starts immediately.
        if (!BuildVersionUtil.isScopedStorage() &&
            !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).isTrue()
        ) {
            // 권한 확인 & 획득
            pendingDownload = url to contentDisposition
            storagePermissionLauncher?.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            // 다운로드
            requestDownload(url, contentDisposition)
        }
    }

    /**
     * An empty url reloads the current page. A home url opens home, and any other url opens home
     * with that url.
     */
    private fun handleClearWithUrl(data: ClearWithUrlData) {
        if (data.url.isNotEmpty()) {
            val uri = Uri.parse(data.url)

            when (UrlManager.isHomeUrl(uri)) {
                true -> {
                    // 홈 탭
                    HomeActivity.navigator.open(this)
                }

                false -> {
                    // 서브 Activity
                    HomeActivity.navigator.open(this, url = data.url)
                }
            }
        } else {
            reload()
        }
    }

    override fun onClearWithUrlRequested(clearWithUrlData: ClearWithUrlData) {
        // A loggedOut value of exactly 1 is sent as true; any other value is sent as false.
        viewModel.handleEvent(WebAction.DeleteAccount(clearWithUrlData.loggedOut == 1))
        webView.post {
            handleClearWithUrl(clearWithUrlData)
        }
    }

    override fun onScrollToTopRequested() {
        webView.scrollToTop()
    }

    override fun onVibrateRequested() {
        webView.post { webView.performHaptic() }
    }

    /**
     * Empty urls are ignored. Non-empty ones open a new WebActivity that keeps the current tab
     * type.
     */
    override fun onModalWebViewRequested(url: String) {
        if (url.isNotEmpty()) startActivity(this, url, navigationBarView.type)
    }

    override fun onShowNewIconRequested(target: String) {
        viewModel.handleEvent(WebAction.ShowGnbBadge(target))
    }

    override fun onHideNewIconRequested(target: String) {
        viewModel.handleEvent(WebAction.HideGnbBadge(target))
    }

    override fun onBackRequested() {
        goBackFromWeb()
    }

    override fun onCloseRequested() {
        finishActivity()
    }

    override fun onCloseWithUrl(url: String) {
        finishWithTargetUrl(url)
    }

    /**
     * Routes the app scheme and supplies the shipping-country screen as its handler.
     */
    override fun onShippingCountryRequested(appScheme: String) {
        AppSchemeRouter.openUrl(appScheme, showShippingCountry = { showShippingCountryActivity() })
    }

    override fun onLoginRequested(loginData: LoginData) {
        viewModel.handleEvent(WebAction.CheckLogin(loginData))
    }

    /**
     * 다음 페이지 로딩 완료 시 웹 히스토리 삭제
     */
    protected fun clearHistoryOnLoad() {
        clearHistoryOnLoad = true
    }

    override fun onReviewRequested() {
        requestInAppReview()
    }

    override fun onSocialLoginRequested(type: String) {
        webView.post {
            loginWithPlatform(type)
        }
    }

    override fun onBridgeMessage(type: EventTarget, jsonText: String) {
        viewModel.handleEvent(WebAction.Tracking(type, jsonText))
    }

    override fun onOpenInBrowser(uri: String) {
        openExternalUrl(uri)
    }

    override fun onOpenSettings() {
        openAppSettings()
    }

    override fun onShareRequested(message: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, message)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * The data is always stored. While a popup is open the views are not updated, and the stored
     * data is applied when the popup closes.
     */
    override fun onBottomMenuUpdated(bottomMenuData: BottomMenuData) {
        this.bottomMenuData = bottomMenuData

        if (layerPopup.isOpened.isFalse()) scheduleBottomMenuUpdate()
    }

    override fun onLayerPopupChanged(
        isOpened: Boolean,
        closeScript: String
    ) {
        // Calls that arrive after finishing are ignored. The state updates at once, and the view
        // changes are posted.
        if (isFinishing) return
        layerPopup = layerPopup.copy(closeScript = closeScript, isOpened = isOpened)

        webView.post {
            showLayerPopup(isOpened)
        }
    }

    override val isNotificationEnabled: Boolean
        get() = areNotificationsEnabled(this)

    /**
     * An open popup disables pull-to-refresh and hides the bar. Closing it restores both from
     * bottomMenuData.
     */
    private fun showLayerPopup(isOpened: Boolean) {
        if (isOpened) {
            // 레이어 팝업이 열려 있는 동안 당겨서 새로고침과 하단 메뉴를 막음
            pullToRefreshView.setEnable(false)
            navigationBarView.visibility = View.GONE
            if (DEBUGGABLE) {
                binding.textViewDebug.text = getString(R.string.layer_open)
                binding.textViewDebug.isClickable = true
            }
        } else {
            scheduleBottomMenuUpdate()
            if (DEBUGGABLE) {
                binding.textViewDebug.text = ""
                binding.textViewDebug.isClickable = false
            }
        }
    }

    /**
     * HOME reloads the home screen only when this screen has no tab type. NONE and any other type
     * do nothing.
     */
    private fun processGlobalNavigationBar(type: GlobalNavigationBarType) {
        when (type) {
            GlobalNavigationBarType.HOME -> HomeActivity.navigator.open(this, isReload = navigationBarView.type == null)
            GlobalNavigationBarType.SEARCH -> openCategoryWeb()
            GlobalNavigationBarType.BRANDS -> openBrandWeb()
            GlobalNavigationBarType.WISH -> openWishWeb()
            GlobalNavigationBarType.MY -> openMyActivity()
            else -> Unit
        }
    }

    /**
     * Called when the current tab is selected again. The base class does nothing.
     */
    open fun reSelectTab() {
        // 하위 클래스에서 재정의
    }

    /**
     * Collects effects while the lifecycle is at least CREATED, so effects are handled even when
     * the activity is stopped. Collection ends on destroy.
     */
    private fun setupObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.effects.collect {
                    when (it) {
                        is GnbBadgeAction.RefreshGnbBadge -> {
                            navigationBarView.updateBadges(it.enabledGnbBadgeList)
                        }
                        GnbBadgeAction.GnbBadgeReset -> {
                            reload()
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Only urls that start with the HTTPS scheme string are downloaded; anything else returns
     * without a download.
     */
    private fun requestDownload(url: String, contentDisposition: String) {
        // data:image/png;base64,...
        if (url.startsWith(DeepLink.Scheme.HTTPS.stringValue).not()) return

        // Builds and enqueues the request on the IO dispatcher. The work is tied to
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                if (BuildVersionUtil.isScopedStorage().isFalse()) {
                    // Media scanning is requested only before scoped storage.
                    allowScanningByMediaScanner()
                }
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    downloadFileName(url, contentDisposition)
                )
            }
            val downloadManager =
                getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
        }
    }

    /**
     * Worked examples: "attachment; filename=report.pdf" gives "report.pdf", and "attachment;
     * filename=../dir\\x.txt" gives "x.txt". An empty header, or one that ends as "." or "..",
     * makes the name come from URLUtil.guessFileName on the url.
     */
    private fun downloadFileName(url: String, contentDisposition: String): String {
        val name = contentDisposition.removePrefix("attachment; filename=")
            .substringAfterLast('/')
            .substringAfterLast('\\')
        return if (name.isBlank() || name == "." || name == "..") {
            URLUtil.guessFileName(url, null, null)
        } else {
            name
        }
    }

    /**
     * For a confirm dialog, OK calls confirm and Cancel calls cancel. Every other type gets a
     * single OK button that calls confirm.
     */
    private fun handleJsDialog(type: CustomWebChromeClient.JsDialogType, message: String, result: JsResult) {
        if(isFinishing) return

        when(type) {
            CustomWebChromeClient.JsDialogType.CONFIRM -> {
                showOkCancelDialog(
                    "",
                    message,
                    { _, _ -> result.confirm() },
                    { _, _ -> result.cancel() }
                )
            }
            else -> {
                dialogManager.open(
                    title = "",
                    message = message,
                    positiveButtonTitle = getString(R.string.error_button_ok),
                    onClickOK = { _, _ -> result.confirm() },
                )
            }
        }
    }

    /**
     * A shared OK/Cancel dialog helper. When cancelListener is null, the cancel button has no
     * listener.
     */
    private fun showOkCancelDialog(
        title: String,
        message: String,
        okListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener? = null
    ) {
        dialogManager.open(
            title = title,
            message = message,
            positiveButtonTitle = getString(R.string.error_button_ok),
            negativeButtonTitle = getString(R.string.error_button_cancel),
            onClickOK = okListener,
            onClickCancel = cancelListener
        )
    }

    private fun showLoading() {
        binding.viewLoading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.viewLoading.visibility = View.GONE
    }

    /**
     * Called from both commit-visible and finished. When online it resets the error view to its
     * connected state, and it always hides loading.
     */
    private fun callOnPageReady() {
        if (settingsApi.isConnected()) {
            setRefreshState(false, true)
        }
        hideLoading()
    }

    private fun setRefreshState(isShowError: Boolean, isConnected: Boolean) {
        binding.viewNetworkException.setViewState(isShowError, isConnected)
    }

    /**
     * Sets the error view from the current connectivity, scrolls to the top over 200 ms, and
     * reloads when the animation ends. The reload runs even when offline.
     */
    fun reload() {
        val isConnected = settingsApi.isConnected()
        setRefreshState(isConnected.isFalse(), isConnected)
        animateScrollTo {
            webView.reload()
        }
    }

    /**
     * Animates the web view's scrollY property from its current value to 0 and runs onAnimFinish
     * when the animation ends.
     */
    private fun animateScrollTo(onAnimFinish: () -> Unit) {
        ObjectAnimator.ofInt(webView, "scrollY", webView.scrollY, 0).apply {
            duration = 200
            addListener(AnimatorCallbacks(endAction = onAnimFinish))
        }.start()
    }

    /**
     * The script's result is discarded because no callback is passed.
     */
    private fun evaluateScript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    /**
     * The empty negative title leaves only an OK button.
     */
    private fun showErrorDialog(listener: DialogInterface.OnClickListener? = null) {
        dialogManager.open(
            title = "",
            message = getString(R.string.error_dialog_message),
            positiveButtonTitle = getString(R.string.error_button_ok),
            negativeButtonTitle = "",
            onClickOK = listener,
            onClickCancel = null
        )
    }

    /**
     * Bad url, unsupported scheme and proxy authentication errors show a dialog. Host lookup and
     * connect errors stop loading and show the error view. Other codes are ignored.
     */
    private fun handleReceivedError(error: Int) {
        when (error) {
            WebViewClient.ERROR_BAD_URL,
            WebViewClient.ERROR_UNSUPPORTED_SCHEME,
            WebViewClient.ERROR_PROXY_AUTHENTICATION -> {
                showErrorDialog()
            }
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT -> {
                run {
                    webView.stopLoading()
                    setRefreshState(true, settingsApi.isConnected())
                }
            }
        }
    }

    companion object {
        /**
         * These request codes let onActivityResult tell a web-login result from a Google sign-in
         * result.
         */
        private const val REQUEST_CODE_LOGIN_FOR_WEB_VIEW = 2008
        private const val REQUEST_CODE_SIGN_IN = 2022

        /**
         * A format template with two string placeholders, filled by sendSocialLoginData.
         */
        private const val JS_SOCIAL_LOGIN_DATA = "setSocialLoginData(\"%s\", \"%s\")"

        /**
         * Extra key shared by finishWithTargetUrl and the result handling in onActivityResult.
         */
        const val KEY_TARGET_URL = "targetUrl"
        /**
         * A single static slot: a second window.open before the new activity reads the first
         * Message replaces it.
         */
        private var pendingMessage: Message? = null

        /** The app's own web host (store or member host, or the configured local host). */
        fun isAppHost(host: String?): Boolean = !host.isNullOrEmpty() &&
            (UrlManager.isAppLink(host) || host == Uri.parse(UrlManager.globalBaseUrl).host || host == Uri.parse(UrlManager.memberBaseUrl).host)

        /**
         * The "url" extra is read by loadInitialUrl, and the "gnbType" extra by onCreate.
         */
        fun startActivity(context: Context, url: String, type: GlobalNavigationBarType?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("gnbType", type)
            context.startActivity(intent)
        }

        // window.open 으로 사용되는 경우 엑티비티 인텐트에 파라미터를 담을 수 없으므로 스태틱 변수에 입력 후 Transport 로 데이터를 전달
        fun startForMessage(activity: Activity, message: Message) {
            // The new activity starts without a "url" extra. loadInitialUrl picks up the Message
            // from pendingMessage instead.
            pendingMessage = message
            activity.startActivity(Intent(activity, WebActivity::class.java))
        }
    }
}
