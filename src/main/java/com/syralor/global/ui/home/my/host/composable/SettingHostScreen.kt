/*
 * Lets the user pick a server host and then restarts the app process so the new host takes effect.
 * A stateless composable draws the content and owns three local flags for the exit dialog, the
 * host dialog and a loading overlay. The view model's effect flow sets those flags, and user
 * actions go back to it as SettingHostIntent values. On CompleteEffect it overwrites two cookies
 * and restarts the process through ProcessPhoenix.
 */
package com.syralor.global.ui.home.my.host.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel

import com.jakewharton.processphoenix.ProcessPhoenix
import com.syralor.global.R
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.home.my.host.SettingHostEffect
import com.syralor.global.ui.home.my.host.SettingHostIntent
import com.syralor.global.ui.home.my.host.SettingHostState
import com.syralor.global.ui.home.my.host.SettingHostViewModel

import cookie.CookieHelper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Entry point that gets the Hilt view model and binds its state, effects and setEvent to the
 * stateless overload below.
 */
@Composable
internal fun SettingHostScreen() {
    // Scoped by hiltViewModel to the current navigation entry or owner, so recomposition reuses
    // the same instance.
    val viewModel = hiltViewModel<SettingHostViewModel>()

    SettingHostScreen(
        state = viewModel.uiState.collectAsState().value,
        effectFlow = viewModel.effects,
        onEventSent = { event ->
            viewModel.setEvent(event)
        }
    )
}

@Composable
fun SettingHostScreen(
    state: SettingHostState,
    effectFlow: Flow<SettingHostEffect>?,
    onEventSent: (event: SettingHostIntent) -> Unit
) {
    // These flags live only in composition, so the dialogs and overlay reset if this composable
    // leaves the tree.
    val applyDialogState = remember { mutableStateOf(false) }
    val hostDialogState = remember { mutableStateOf(false) }
    val isLoadingState = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The constant key starts collection once for this composition; a new effectFlow passed later
    // is not collected.
    LaunchedEffect("SIDE_EFFECTS_KEY") {
        // A null flow skips effect handling entirely, which is useful in previews.
        effectFlow?.onEach { effect ->
            when (effect) {
                // ShowExitDialog opens the exit-confirmation dialog. It does not close anything.
                SettingHostEffect.ShowExitDialog -> applyDialogState.value = true
                SettingHostEffect.CompleteEffect -> {
                    // If no cookie manager is returned, the cookies are left alone but the restart
                    // still happens.
                    CookieHelper.getCookieManager()?.apply {
                        // The cookies are rewritten with an empty value rather than removed, on
                        // the same domain as the app's session cookies.
                        setCookie(".shop.example", "app_atk=")
                        setCookie(".shop.example", "app_rtk=")
                    }
                    // The application context is passed so the restart does not hold on to this
                    // screen's context.
                    ProcessPhoenix.triggerRebirth(context.applicationContext)
                    // The flag is set after the restart call, so the overlay only shows while the
                    // old process is still drawing.
                    isLoadingState.value = true
                }
                SettingHostEffect.ShowHostDialog -> hostDialogState.value = true
            }
        }?.collect()
    }

    SettingHostContent(
        state = state,
        onEventSent = onEventSent
    )

    //  앱 종료 다이얼로그
    if (applyDialogState.value) {
        // Keyed on the state holder, so the same lambda is kept across recompositions.
        val onApplyDismissRequest: () -> Unit = remember(applyDialogState) { { applyDialogState.value = false } }
        // Back press closes the dialog, but a tap outside does not, so the exit needs an explicit
        // choice.
        val dialogProperties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
        AlertDialog(
            onDismissRequest = onApplyDismissRequest,
            confirmButton = {
                Button(
                    onClick = remember(applyDialogState, onEventSent) {
                        {
                            // The dialog hides first, so it is gone before the view model acts on
                            // CloseIntent.
                            applyDialogState.value = false
                            onEventSent(SettingHostIntent.CloseIntent)
                        }
                    },
                    content = {
                        Text(text = stringResource(id = R.string.ok))
                    }
                )
            },
            dismissButton = {
                Button(
                    onClick = remember(applyDialogState) {
                        { applyDialogState.value = false }
                    },
                    content = {
                        Text(text = stringResource(id = R.string.cancel))
                    })
            },
            title = {
                Text(
                    text = stringResource(R.string.my_host_exit_title)
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.my_host_exit_content)
                )
            },
            properties = dialogProperties
        )
    }

    // 호스트 선택 다이얼로그
    if (hostDialogState.value) {
        // Each keystroke goes to the view model, which filters the host list held in state.
        val onKeywordChange: (String) -> Unit = remember(onEventSent) {
            { keyword ->
                onEventSent(SettingHostIntent.HostInputChanged(keyword))
            }
        }
        // Closing happens before sending the selection, so a second tap cannot submit twice.
        val onItemSelect: (String) -> Unit = remember(hostDialogState, onEventSent) {
            { selectHost: String ->
                hostDialogState.value = false
                onEventSent(SettingHostIntent.HostSelected(selectHost))
            }
        }
        val onHostDialogDismissRequest: () -> Unit = remember(hostDialogState) { { hostDialogState.value = false } }
        // These values come from the latest state on every recomposition, so the dialog follows
        // list and selection updates.
        val settingHostType: SettingHostType = state.settingHost.type
        val hostList = state.hostList
        val selectedHost = state.hostSelectedDomainType
        val isScrollToTop = state.hostScrollToTop
        // The dialog reports the scroll flag back, and the view model stores it in
        // hostScrollToTop.
        val handleScrollToTop: (Boolean) -> Unit = remember(onEventSent) {
            {
                onEventSent(SettingHostIntent.HostUpdateScrollToTop(it))
            }
        }

        SettingHostSelectDialog(
            inputHostChangeListener = onKeywordChange,
            onClickConfirm = onItemSelect,
            onClickDismiss = onHostDialogDismissRequest,
            currentHostType = settingHostType,
            hostList = hostList,
            selectedHost = selectedHost,
            scrollToTop = isScrollToTop,
            updateScrollToTop = handleScrollToTop
        )
    }

    // 로그아웃 로딩바
    if (isLoadingState.value) {
        // Drawn last, so it sits over the content and any open dialog space.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}
