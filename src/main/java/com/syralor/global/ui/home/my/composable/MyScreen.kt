/*
 * Shows the My screen. The first overload gets MyViewModel from Hilt, starts its data load once,
 * and passes its state, effect flow and event sender to the second, stateless overload. That
 * overload draws the state through BaseScreen and MyContent and sends user input back as MyAction
 * values. It turns each MyEffect into navigation, a toast, a login launch or a logout dialog. The
 * login screen runs through an activity-result launcher, so its result either refreshes the screen
 * or opens a target URL. Whether the logout dialog is open is local state: an effect sets it and
 * the dialog's buttons clear it.
 */
package com.syralor.global.ui.home.my.composable

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.syralor.global.R
import com.syralor.global.base.BaseActivity
import com.syralor.global.common.findActivity
import com.syralor.global.common.lifecycle.SyralorLifecycleEventObserver
import com.syralor.global.common.lifecycle.OnLifecycleEvent
import com.syralor.global.common.manager.SocialLoginManager
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.common.openBrandWeb
import com.syralor.global.common.openCategoryWeb
import com.syralor.global.common.showWebActivity
import com.syralor.global.common.openWishWeb
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.components.BaseScreen
import com.syralor.global.ui.home.HomeActivity
import com.syralor.global.ui.home.my.MyAction
import com.syralor.global.ui.home.my.MyEffect
import com.syralor.global.ui.home.my.MyState
import com.syralor.global.ui.home.my.MyViewModel
import com.syralor.global.ui.home.web.login.LoginWebActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@Composable
fun MyScreen() {
    val viewModel: MyViewModel = hiltViewModel()

    // The constant key means loadData runs once when this composable enters composition, not again
    // on recomposition.
    LaunchedEffect(true) {
        viewModel.loadData()
    }

    // collectAsState makes each new uiState value recompose this call with the fresh state.
    MyScreen(
        state = viewModel.uiState.collectAsState().value,
        effectFlow = viewModel.effects,
        onEventSent = viewModel::setEvent,
    )
}

@Composable
fun MyScreen(
    state: MyState,
    effectFlow: Flow<MyEffect>?,
    onEventSent: (MyAction) -> Unit,
) {
    val context = LocalContext.current
    // Kept only in this composition, so the view model never learns whether the dialog is open.
    val isShowLogoutDialog = remember { mutableStateOf(false) }

    // Handles the result returned by the login screen.
    fun onResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent, missing extras or missing key all become an empty string,
            // which sends MyAction.Refresh. Results other than RESULT_OK are ignored.
            val targetUrl = result.data?.extras?.getString("targetUrl", "") ?: ""
            if (targetUrl.isEmpty()) {
                onEventSent(MyAction.Refresh)
            } else {
                context.showWebActivity(targetUrl, GlobalNavigationBarType.MY)
            }
        }
    }

    // The launcher is registered once for this composition, and every result it receives goes to
    // onResult above.
    val getLoginResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = ::onResult
    )

    // Sends MyAction.Resume from the observer's onResume callback, in addition to the one-time
    // loadData call.
    OnLifecycleEvent(syralorLifecycleEventObserver = SyralorLifecycleEventObserver(
        onResume = { onEventSent(MyAction.Resume) }
    ))

    // With a constant key, collection starts once and lasts as long as the composable. A null
    // effect flow skips both onEach and collect, so no effects are handled.
    LaunchedEffect("SIDE_EFFECTS_KEY") {
        effectFlow?.onEach { effect ->
            when (effect) {
                is MyEffect.MoveToHome -> {
                    HomeActivity.navigator.open(context, isReload = effect.isReload)
                }

                is MyEffect.MoveToCategory -> {
                    context.openCategoryWeb(effect.linkUrl)
                }

                is MyEffect.MoveToBrand -> {
                    context.openBrandWeb(effect.linkUrl)
                }

                is MyEffect.MoveToWish -> {
                    context.openWishWeb(effect.linkUrl)
                }

                is MyEffect.ShowLoginWebView -> {
                    val loginIntent = LoginWebActivity.createIntent(
                        context,
                        effect.linkUrl,
                        GlobalNavigationBarType.MY
                    )
                    // Launching through getLoginResult rather than starting the activity directly
                    // is what lets the login outcome reach onResult.
                    getLoginResult.launch(loginIntent)
                }

                is MyEffect.ShowWebView -> {
                    context.showWebActivity(effect.linkUrl)
                }

                MyEffect.ShowLogoutDialog -> {
                    isShowLogoutDialog.value = true
                }

                MyEffect.ShowSignOutToast -> {
                    ToastManager.showToastById(R.string.gnb_alert_signoutcomplete)
                }

                MyEffect.RestartSocialLogin -> {
                    // If no activity is found, nothing happens. The found activity must be a
                    // BaseActivity, otherwise the cast throws.
                    context.findActivity()?.let {
                        SocialLoginManager(it as BaseActivity).signOutSocialLogin()
                    }
                }
                is MyEffect.ErrorToast -> {
                    // An empty message falls back to the generic error string resource.
                    if(effect.message.isNotEmpty()){
                        ToastManager.showToast(effect.message)
                    } else{
                        ToastManager.showToastById(R.string.error_dialog_message)
                    }

                }
            }
        }?.collect()
    }

    // The refresh button sends MyAction.Retry, which is separate from the MyAction.Refresh sent
    // after a successful login.
    BaseScreen(
        error = state.error,
        isLoading = state.isLoading,
        onClickRefresh = { onEventSent(MyAction.Retry) },
        showContent = {
            MyContent(
                state = state, onEventSent = onEventSent
            )
        },
    )

    if (isShowLogoutDialog.value) {
        // With dismissOnClickOutside set to false, only a back press or one of the two buttons
        // closes the dialog.
        AlertDialog(
            onDismissRequest = { isShowLogoutDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        isShowLogoutDialog.value = false
                        onEventSent(MyAction.Logout)
                    }
                ) {
                    // Confirming hides the dialog before it sends MyAction.Logout. Cancelling
                    // only hides it.
                    MyScreenComposables.okButtonText(this)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { isShowLogoutDialog.value = false }
                ) {
                    MyScreenComposables.cancelButtonText(this)
                }
            },
            text = MyScreenComposables.logoutAlertText,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false
            )
        )
    }

}
