/*
 * Runs the startup splash flow in Compose. SplashRoute gets SplashViewModel, starts its loading,
 * and passes its state, one-off effects and event sink into SplashScreen. SplashScreen collects
 * effects in one long-lived coroutine, which can load or delete a cached splash image, clear
 * cookies and queue a sign-in failure dialog, ask for notification permission, sign out of social
 * login, or open Home. Every user action and permission outcome goes back to the view model as a
 * SplashEvent. Content is chosen first by state.error and, only when that is Error.None, by
 * state.uiScreen, with the failure dialog drawn on top.
 */
package com.syralor.global.ui.splash.composable

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.braze.Braze
import com.syralor.global.GlobalApplication
import com.syralor.global.base.BaseActivity
import com.syralor.global.common.BuildVersionUtil
import com.syralor.global.common.findActivity
import com.syralor.global.common.hasPermission
import com.syralor.global.common.manager.SocialLoginManager
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.SplashError
import com.syralor.global.domain.common.getYn
import com.syralor.global.domain.model.UserId
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.SplashDialog
import com.syralor.global.domain.model.token.Token
import com.syralor.global.domain.model.token.TokenName
import com.syralor.global.R
import com.syralor.global.ui.DeepLink
import com.syralor.global.ui.components.InternetConnectionError
import com.syralor.global.ui.components.ServiceConnectionError
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.splash.SplashEffect
import com.syralor.global.ui.splash.SplashEvent
import com.syralor.global.ui.splash.SplashPage
import com.syralor.global.ui.splash.SplashState
import com.syralor.global.ui.splash.SplashViewModel
import com.syralor.global.ui.theme.AppColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resume
import java.io.File
import tracking.web.AttributeKey
import cookie.CookieHelper

/**
 * Renders one SplashState and turns input into SplashEvents through onEventSent. Its only local UI
 * state is the pending failure dialog and the decoded splash bitmap. changeWindowLayoutToNormal is
 * called before the force-update, shipping and notification pages are composed.
 */
@Composable
fun SplashScreen(
    state: SplashState,
    effectFlow: Flow<SplashEffect>?,
    onEventSent: (event: SplashEvent) -> Unit,
    changeWindowLayoutToNormal: () -> Unit,
) {
    // A hidden dialog with an empty title is the reset value. NotLogin replaces it with a visible
    // dialog that may carry a continuation, and both dialog callbacks restore the reset value.
    val notLoginResultDialog = remember {
        mutableStateOf(SplashDialog(false, ""))
    }
    val context = LocalContext.current
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // PermissionsHandled is sent whatever the user answers, so startup continues even if permissions
            // are denied.
            onEventSent(SplashEvent.PermissionsHandled)
        }
    // Starts as null, so SplashImage is first composed without a bitmap until ShowSplashImage
    // finishes decoding.
    val (splashBitmap, setSplashBitmap) = remember { mutableStateOf<Bitmap?>(null) }

    // Handles the one-off effects emitted by the view model
    LaunchedEffect("side-effects_key") {
        // The constant key keeps this coroutine alive while SplashScreen stays composed. Effects
        // are handled one at a time in emission order, and a suspending branch delays the next
        // effect until it finishes. A null effectFlow means nothing is collected.
        effectFlow?.onEach { effect ->
            when {
                effect is SplashEffect.ShowSplashImage -> {
                    // Decoding runs on the IO dispatcher. runCatching turns any thrown exception
                    // into null, and decodeFile also yields null for a missing or undecodable
                    // file, so a null bitmap here is an expected outcome.
                    val splashImageBitmap = withContext(Dispatchers.IO) {
                        runCatching {
                            BitmapFactory.decodeFile(
                                File("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${File.separator}splash.png").path,
                                BitmapFactory.Options()
                            )
                        }.getOrNull()
                    }

                    setSplashBitmap(splashImageBitmap)
                }

                effect is SplashEffect.NotLogin -> {
                    // When a cookie manager is available, both named cookies on the shop domain
                    // are overwritten with no value. If it is null, this step is skipped and the
                    // dialog still appears.
                    CookieHelper.getCookieManager()?.run {
                        setCookie(".shop.example", "app_atk=")
                        setCookie(".shop.example", "app_rtk=")
                    }

                    // A null or empty message falls back to the localized sign-in failure text;
                    // for example, a message of "" gives R.string.signinfailed_alert.
                    val title = effect.message.takeIf { it.isNullOrEmpty().not() }
                        ?: context.getString(R.string.signinfailed_alert)

                    // The effect's continuation is kept so that dismissing the dialog can resume
                    // whoever is suspended on it.
                    notLoginResultDialog.value = SplashDialog(true, title, effect.continuation)
                }

                effect is SplashEffect.OpenHome -> {
                    // OpenHome is ignored while the failure dialog is showing, so Home is not
                    // opened over it.
                    if (notLoginResultDialog.value.isShow.not()) {
                        // The launching intent is searched for a DeepLink under "_data" first,
                        // then "deeplinkAppsFlyerData". A missing activity, intent or extra yields
                        // null, and Home then starts without a deep link. On Android 13 and above
                        // the typed getSerializableExtra overload is used; below that, a plain
                        // read plus a safe cast is used, so an extra of another type also gives
                        // null.
                        val deepLink = context.findActivity()?.intent?.let {
                            if (BuildVersionUtil.isTiramisuOrAbove()) {
                                it.getSerializableExtra(
                                    "_data",
                                    DeepLink::class.java
                                ) ?: it.getSerializableExtra(
                                    "deeplinkAppsFlyerData",
                                    DeepLink::class.java
                                )
                            } else {
                                (it.getSerializableExtra("_data") as? DeepLink)
                                    ?: (it.getSerializableExtra("deeplinkAppsFlyerData") as? DeepLink)
                            }
                        }
                        HomeActivity.start(
                            context = context,
                            deepLink = deepLink
                        )
                        // Home is started before the splash activity is asked to finish. The
                        // member id below is still read and sent after that request.
                        context.findActivity()?.finish()

                        // The whole cookie string for the shop domain, or empty text when there is
                        // no cookie manager, goes to Token.from with TokenName.MSS_MAC. Its
                        // decoded value becomes the UserId sent to the view model.
                        val memberId = UserId.from(
                            Token.from(
                                CookieHelper.getCookieManager()?.getCookie(
                                    ".shop.example"
                                ).orEmpty(),
                                TokenName.MSS_MAC
                            ).decoded()

                        )
                        onEventSent(SplashEvent.SetUserId(memberId))
                    }
                }

                effect == SplashEffect.RequestPermissions -> {
                    context.findActivity()?.let {
                        val permissionsList = mutableListOf<String>()

                        // A permission is added only if it is not granted and no rationale should
                        // be shown. For example, on Android 13 with POST_NOTIFICATIONS denied once
                        // and a rationale pending, the list stays empty and PermissionsHandled is
                        // sent at once.
                        notificationPermissions.forEach { permission ->
                            if (it.hasPermission(permission).not() && ActivityCompat.shouldShowRequestPermissionRationale(
                                    it,
                                    permission
                                ).not()
                            ) {
                                permissionsList.add(permission)
                            }
                        }

                        // Below Android 13 notificationPermissions is empty, so this list stays
                        // empty and RequestPermissions goes straight to PermissionsHandled.
                        if (permissionsList.isEmpty()) {
                            onEventSent(SplashEvent.PermissionsHandled)
                        } else {
                            // When an activity is found, each path sends PermissionsHandled
                            // exactly once, either through the launcher callback or directly
                            // above. Without an activity, nothing is sent.
                            permissionLauncher.launch(permissionsList.toTypedArray())
                        }
                    }
                }

                effect == SplashEffect.DeleteSplashImage -> {
                    // DeleteSplashImage deletes the cached splash image, so the next start has no custom
                    // splash to show. Failures here are swallowed.
                    withContext(Dispatchers.IO) {
                        runCatching {
                            // The path is built the same way as in ShowSplashImage, so this
                            // removes the same file that effect decodes.
                            val file =
                                File("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${File.separator}splash.png")
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                }

                effect == SplashEffect.SignOutSocialLogin -> {
                    context.findActivity()?.let {
                        // The hosting activity must be a BaseActivity; with any other type, this
                        // cast throws.
                        SocialLoginManager(it as BaseActivity).signOutSocialLogin()
                    }
                }
            }
        }?.collect()
    }

    // Any listed error overrides uiScreen, since only Error.None reaches the page switch. Errors
    // not listed here render nothing.
    when (state.error) {
        Error.InternetConnection -> {
            InternetConnectionError(onClickRefresh = { onEventSent(SplashEvent.Reload) })
        }

        // No content is drawn. The code shows a toast, resets the user with null and finishes the
        // activity, the same exit Unverified uses.
        Error.NoWebViewInstalled -> {
            ToastManager.showToastById(R.string.error_webview_app, false)
            GlobalApplication.instance
                .resetUser(null)
            context.findActivity()?.finish()
        }

        Error.ServiceConnection -> {
            // Refresh sends Reload. The previous action leaves the same way as NoWebViewInstalled,
            // but without a toast.
            ServiceConnectionError(onClickRefresh = { onEventSent(SplashEvent.Reload) },
                onClickPrevious = {
                    GlobalApplication.instance
                        .resetUser(null)
                    context.findActivity()?.finish()
                },
                hasPreviousPage = true)
        }

        is SplashError.ForceUpdate -> {

            // The window layout is switched first, then the update screen shows
            // state.error.lastVersion.
            changeWindowLayoutToNormal()

            ForceUpdateScreen(lastVersion = state.error.lastVersion)
        }

        SplashError.Unverified -> {
            ToastManager.showToastById(R.string.error_forgery_app, false)
            GlobalApplication.instance
                .resetUser(null)
            context.findActivity()?.finish()
        }

        Error.None -> {
            when (state.uiScreen) {
                SplashPage.SPLASH -> {
                    // The bitmap is null while decoding is pending or when no cached image could
                    // be read.
                    SplashImage(bitmap = splashBitmap)
                }

                SplashPage.SHIPPING_PREFERENCES -> {

                    changeWindowLayoutToNormal()

                    // Item clicks and save are separate events, so picking a country and saving it
                    // are two steps for the view model.
                    ShippingPreferencesContent(
                        selectedCountry = state.selectedCountry,
                        countryList = state.countryList,
                        onClickItem = { shippingCountry: ShippingCountry ->
                            onEventSent(
                                SplashEvent.CountrySelection(shippingCountry)
                            )
                        },
                        onClickSave = {
                            onEventSent(SplashEvent.SaveShippingCountry)
                        }
                    )
                }

                SplashPage.NOTIFICATION_PREFERENCES -> {

                    changeWindowLayoutToNormal()

                    BackHandler(state.countrySelectionEnabled) {
                        // 국가 선택 가능일때 백키 클릭 동작
                        onEventSent(SplashEvent.ShowShippingPreferences)
                    }

                    // navigationBackEnabled and the BackHandler above use the same flag, and both
                    // back paths send ShowShippingPreferences.
                    NotificationPreferencesScreen(
                        navigationBackEnabled = state.countrySelectionEnabled,
                        onClickAgree = {                                                                               // 바텀바 확인 클릭 리스너
                            // 브래이즈 마케팅 알림 권한 업데이트
                            Braze.getInstance(context).currentUser?.let {
                                // The Braze marketing-push attribute is set before the event is
                                // sent. With no current Braze user, the attribute update is
                                // skipped, but AcceptNotifications is still sent.
                                it.setCustomUserAttribute(
                                    AttributeKey.EVENT_NAME_MARKETING_EVENT_PUSH.key,
                                    getYn(true)
                                )
                            }

                            onEventSent(SplashEvent.AcceptNotifications)
                        },
                        onClickDisagree = {
                            Braze.getInstance(context).currentUser?.let {
                                // Mirrors the agree path, with getYn(false) and
                                // DeclineNotifications.
                                it.setCustomUserAttribute(
                                    AttributeKey.EVENT_NAME_MARKETING_EVENT_PUSH.key,
                                    getYn(false)
                                )
                            }

                            onEventSent(SplashEvent.DeclineNotifications)
                        },
                        onClickNavigationBack = {                                                                       // 국가 선택 클릭 리스너
                            onEventSent(SplashEvent.ShowShippingPreferences)
                        },
                        languageCode = state.languageCode
                    )
                }

                else -> {}
            }
        }

        else -> {}
    }

    // Drawn after the page content, so it appears over whichever page or error view the when above
    // chose.
    if (notLoginResultDialog.value.isShow) {
        // Only onDismissRequest resumes the stored continuation. The OK button hides the dialog
        // and sends Start instead, and outside clicks do not dismiss it, so back press is the way
        // to reach onDismissRequest.
        AlertDialog(
            onDismissRequest = {
                notLoginResultDialog.value.continuation?.resume(Unit)
                notLoginResultDialog.value = SplashDialog(false, "")
            },
            confirmButton = {
                TextButton(onClick = {
                    notLoginResultDialog.value = SplashDialog(false, "")
                    onEventSent(SplashEvent.Start)
                }) {
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            text = {
                Text(text = notLoginResultDialog.value.title, color = AppColors.textPrimary)
            },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
        )
    }
}

/**
 * Connects SplashViewModel to SplashScreen. The view model comes from the nearest
 * ViewModelStoreOwner, so the same instance is reused across recompositions.
 */
@Composable
fun SplashRoute(changeWindowLayoutToNormal: () -> Unit) {
    val splashViewModel = viewModel<SplashViewModel>()

    // The constant key runs loadData once, when SplashRoute first enters composition, and not
    // again on recomposition.
    LaunchedEffect(true) {
        splashViewModel.loadData()
    }

    // collectAsState recomposes SplashScreen on each new uiState value. Effects are passed as a
    // Flow and collected inside SplashScreen.
    SplashScreen(
        state = splashViewModel.uiState.collectAsState().value,
        effectFlow = splashViewModel.effects,
        onEventSent = { event -> splashViewModel.setEvent(event) },
        changeWindowLayoutToNormal = changeWindowLayoutToNormal
    )
}

// Runtime permissions requested at startup; notifications need one only from Android 13
private val notificationPermissions = mutableListOf<String>().apply {
    // Built once, when this file's top-level properties are initialized: one element on Android 13
    // and above, none below.
    if (BuildVersionUtil.isTiramisuOrAbove()) {
        add(Manifest.permission.POST_NOTIFICATIONS)
    }
}.toTypedArray()
