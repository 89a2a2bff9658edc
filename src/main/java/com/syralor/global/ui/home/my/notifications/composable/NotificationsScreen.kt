/*
 * Renders the notification settings screen together with two modal dialogs. The stateful overload
 * gets the view model through Hilt and passes its state, its effect flow and its event sink to the
 * stateless overload. On each resume it also reports whether the device allows notifications. The
 * stateless overload turns one-shot effects into locally remembered dialog state or toasts, draws
 * the content inside BaseScreen, and shows at most one dialog at a time. Each dialog closes itself
 * by resetting the MutableState it receives.
 */
package com.syralor.global.ui.home.my.notifications.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel

import com.syralor.global.R
import com.syralor.global.common.areNotificationsEnabled
import com.syralor.global.common.lifecycle.SyralorLifecycleEventObserver
import com.syralor.global.common.lifecycle.OnLifecycleEvent
import com.syralor.global.common.manager.ToastManager
import com.syralor.global.common.openAppSettings
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.model.home.my.ReceiveDialog
import com.syralor.global.ui.components.BaseScreen
import com.syralor.global.ui.home.my.notifications.NotificationsEvent
import com.syralor.global.ui.home.my.notifications.NotificationsEffect
import com.syralor.global.ui.home.my.notifications.NotificationsState
import com.syralor.global.ui.home.my.notifications.NotificationsViewModel
import com.syralor.global.ui.theme.TextColor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@Composable
fun NotificationsScreen() {
	val viewModel: NotificationsViewModel = hiltViewModel()
	NotificationsScreen(
		state = viewModel.uiState.collectAsState().value,
		effectFlow = viewModel.effects,
		onEventSent = viewModel::setEvent
	)

	val context = LocalContext.current
	// The resume callback re-reads the system notification setting, so the view model picks up
	// changes made outside the app, such as in the app settings that DeviceNotificationDialog
	// opens.
	OnLifecycleEvent(
		syralorLifecycleEventObserver = SyralorLifecycleEventObserver(
			onResume = {
				// 알림 설정이 변경된 경우 상태 업데이트
				viewModel.enableAllNotifications(context.areNotificationsEnabled())
			}
		)
	)
}


@Composable
fun NotificationsScreen(
	state: NotificationsState,
	effectFlow: Flow<NotificationsEffect>?,
	onEventSent: (NotificationsEvent) -> Unit
) {

	// Dialog visibility lives in composition state rather than in NotificationsState. Resetting to
	// a default ReceiveDialog() is how the code hides this dialog.
	val receiveDialogState = remember { mutableStateOf(ReceiveDialog()) }
	val deviceNotificationDialogState = remember { mutableStateOf(false) }

	// The constant key starts the collector once and keeps it running across recompositions. When
	// effectFlow is null, nothing is collected.
	LaunchedEffect(key1 = "SIDE_EFFECTS_KEY") {
		effectFlow?.onEach { effect ->
			when (effect) {
				is NotificationsEffect.ShowReceiveDialog -> {
					receiveDialogState.value = ReceiveDialog(
						isShow = true,
						isReceive = effect.isReceive,
						year = effect.year,
						month = effect.month,
						day = effect.day,
						channel = effect.channel
					)
				}

				is NotificationsEffect.ErrorToast -> {
					// An empty message falls back to the generic error string resource instead of
					// showing a blank toast.
					if (effect.message.isEmpty()) {
						ToastManager.showToastById(R.string.error_dialog_message)
					} else {
						ToastManager.showToast(effect.message)
					}
				}

				NotificationsEffect.ShowDeviceNotificationDialog -> {
					deviceNotificationDialogState.value = true
				}

				NotificationsEffect.HideReceiveDialog -> {
					receiveDialogState.value = ReceiveDialog()
				}
			}
		}?.collect()
	}

	// Refresh re-sends LoadData. The content lambda is passed positionally as BaseScreen's fourth
	// argument.
	BaseScreen(
		error = state.error,
		isLoading = state.isLoading,
		onClickRefresh = { onEventSent(NotificationsEvent.LoadData) },
		{
			NotificationsContent(state, onEventSent)
		}
	)

	// when takes the first true branch, so the receive dialog wins if both are requested. The
	// device dialog's flag stays true and that dialog appears once the receive dialog is reset.
	when {
		receiveDialogState.value.isShow -> ReceiveDialog(receiveDialogState)
		deviceNotificationDialogState.value.isTrue -> DeviceNotificationDialog(deviceNotificationDialogState)
		else -> {
			// Do nothing
		}
	}
}

@Composable
private fun ReceiveDialog(receiveDialogState: MutableState<ReceiveDialog>) {
	AlertDialog(
		onDismissRequest = { receiveDialogState.value = ReceiveDialog() },
		confirmButton = {
			TextButton(onClick = { receiveDialogState.value = ReceiveDialog() }) {
				Text(text = stringResource(R.string.ok))
			}
		},
		text = {
			val txtAgreeMarketingMail = stringResource(if (receiveDialogState.value.isReceive) R.string.notif_valid003 else R.string.notif_valid002, receiveDialogState.value.year, receiveDialogState.value.month, receiveDialogState.value.day)
			Text(
				text = if (receiveDialogState.value.channel == "push") txtAgreeMarketingMail.replace("email", "push").replace("メール", "プッシュ") else txtAgreeMarketingMail,
				color = TextColor,
			)
		},
		properties = DialogProperties(
			dismissOnBackPress = true,
			dismissOnClickOutside = false,
		),
	)
}

@Composable
private fun DeviceNotificationDialog(deviceNotificationDialogState: MutableState<Boolean>) {
	val context = LocalContext.current
	AlertDialog(
		onDismissRequest = { deviceNotificationDialogState.value = false },
		confirmButton = {
			TextButton(
				onClick = {
					deviceNotificationDialogState.value = false
					context.openAppSettings()
				}
			) {
				Text(text = stringResource(R.string.func_turnoff))
			}
		},
		dismissButton = {
			TextButton(onClick = { deviceNotificationDialogState.value = false }) {
				Text(text = stringResource(R.string.cancel))
			}
		},
		title = {
			Text(
				modifier = Modifier.fillMaxWidth(),
				text = stringResource(R.string.notif_episode006_title),
				color = TextColor,
				textAlign = TextAlign.Center,
			)
		},
		text = {
			Text(
				text = stringResource(R.string.notif_episode006_contents),
				color = TextColor,
				textAlign = TextAlign.Center,
			)
		},
		properties = DialogProperties(
			dismissOnBackPress = true,
			dismissOnClickOutside = false,
		)
	)
}
