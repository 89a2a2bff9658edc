/*
 * Drives the notification settings screen: it loads per-channel receive settings, lets the user
 * toggle a channel, and holds the shipping country code. Creating the view model starts two
 * coroutines: one loads the settings and one reads the shipping country. Events either reload the
 * settings or toggle a channel, and toggling the push channel first requires push to be enabled on
 * the device. Both a successful load and a successful toggle pass the returned NotificationSetting
 * to applyNotificationSetting, which rebuilds the whole list in state. A failed load shows an
 * error state, while a failed toggle shows a toast and leaves the list as it was.
 */
package com.syralor.global.ui.home.my.notifications

import androidx.lifecycle.viewModelScope
import app.network.api.HostApi
import app.network.api.SettingsApi
import com.braze.enums.NotificationSubscriptionType
import com.syralor.global.base.BaseViewModel
import com.syralor.global.common.formatDate
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.Result
import com.syralor.global.domain.common.isFalse
import com.syralor.global.domain.model.home.my.NotificationSetting
import com.syralor.global.domain.model.member.SetNotificationsSettingUseCaseParams
import com.syralor.global.domain.usecase.member.NotificationSettingUseCase
import com.syralor.global.domain.usecase.member.SetNotificationsSettingUseCase
import kotlinx.coroutines.launch
import tracking.BrazeTracker
import uimodel.NotificationReceiveItem
import java.util.Date

class NotificationsViewModel(
    private val settingsApi: SettingsApi,
    private val notificationsSettingListUseCase: NotificationSettingUseCase,
    private val setNotificationsSettingUseCase: SetNotificationsSettingUseCase,
    private val preferencesStorage: HostApi,
    private val brazeTracker: BrazeTracker,
) : BaseViewModel<NotificationsEvent, NotificationsState, NotificationsEffect>() {
    init {
        loadData()
        loadShippingCountryCode()
    }

    /**
     * Loading starts as true because init immediately requests the settings, so the screen opens
     * in a loading state rather than empty.
     */
    override fun createInitialState(): NotificationsState {
        return NotificationsState(
            isLoading = true,
            error = Error.None,
        )
    }

    /**
     * Sends one channel's new receive flag to the server and replaces the whole list with the
     * server's response rather than patching one item locally.
     */
    private fun changeReceive(channel: String, isReceive: Boolean) {
        setState {
            copy(isLoading = true)
        }

        viewModelScope.launch {
            val notificationsSetting = setNotificationsSettingUseCase(
                SetNotificationsSettingUseCaseParams(channel, isReceive),
            )
            when (notificationsSetting) {
                is Result.Success -> {
                    applyNotificationSetting(notificationsSetting.data)

                    // 알림 설정 로그
                    val data = notificationsSetting.data.notificationReceiveList.firstOrNull { it.channel == channel }
                    // The dialog shows the isReceive value the server returned for this channel,
                    // not the requested one. If the response lacks the channel, no dialog is
                    // shown. The current date is split into year, month and day strings, each
                    // formatted by its own pattern.
                    data?.let { receive ->
                        val currentDate = Date()
                        setEffect {
                            NotificationsEffect.ShowReceiveDialog(
                                isReceive = receive.isReceive,
                                channel = receive.channel,
                                year = "yyyy".formatDate(currentDate),
                                month = "MM".formatDate(currentDate),
                                day = "dd".formatDate(currentDate),
                            )
                        }
                    }

                    // return@launch ends only this coroutine. The state and dialog above have
                    // already been applied, so without tracking data only logging is skipped.
                    if (!notificationsSetting.data.hasBrazeLog) return@launch

                    notificationsSetting.data.brazeLog.let { brazeLog ->
                        if (brazeLog.hasCustomAttribute) {
                            brazeTracker.setUserAttribute(
                                brazeLog.customAttribute.name,
                                brazeLog.customAttribute.property,
                            )
                        }
                        if (brazeLog.hasCustomEvent) {
                            brazeTracker.logCustomEvent(
                                brazeLog.customEvent.name,
                                brazeLog.customEvent.property,
                            )
                        }
                        // Unlike the dialog, the push subscription status follows the requested
                        // isReceive. A request to stop receiving therefore unsubscribes even if
                        // the server reported otherwise.
                        if (brazeLog.updatePushSubscriptionStatus) {
                            brazeTracker.setPushSubscription(
                                if (isReceive) NotificationSubscriptionType.OPTED_IN else NotificationSubscriptionType.UNSUBSCRIBED
                            )
                        }
                    }
                }
                is Result.Error -> {
                    // Both error branches clear loading but keep the previous list, so the toggle
                    // the user tapped reverts to the stored value on the next render. Only
                    // PublicApiError carries a server message into the toast.
                    setEffect {
                        NotificationsEffect.ErrorToast()
                    }
                    setState {
                        copy(isLoading = false)
                    }
                }
                is Result.PublicApiError -> {
                    setEffect {
                        NotificationsEffect.ErrorToast(message = notificationsSetting.errorMessage)
                    }
                    setState {
                        copy(isLoading = false)
                    }
                }
            }
        }
    }

    override fun handleEvent(event: NotificationsEvent) {
        when (event) {
            NotificationsEvent.LoadData -> {
                loadData()
            }
            is NotificationsEvent.ReceiveChange -> {
                handleReceiveChange(event.notificationReceive.channel, event.notificationReceive.isReceive)
            }
        }
    }

    private fun applyNotificationSetting(data: NotificationSetting) {
        setState {
            copy(
                isLoading = false,
                error = Error.None,
                description = data.description,
                notificationList = data.notificationReceiveList.map {
                    // Device push permission is read once per item at the moment a response is
                    // applied. A later change in system settings is not reflected until the next
                    // load or toggle.
                    NotificationReceiveItem.fromDomain(it, settingsApi.isPushEnabled())
                },
            )
        }
    }

    private fun handleReceiveChange(channel: String, isReceive: Boolean) {
        // Channels other than push are sent to the server directly. The push channel is sent only
        // while push is enabled on the device. Otherwise ShowDeviceNotificationDialog is emitted
        // and state, including isLoading, is left unchanged.
        if (NotificationReceiveItem.isPushChannel(channel).isFalse) {
            changeReceive(channel, isReceive)
        } else {
            if (settingsApi.isPushEnabled()) {
                changeReceive(channel, isReceive)
            } else {
                setEffect { NotificationsEffect.ShowDeviceNotificationDialog }
            }
        }
    }

    /**
     * Also used by the LoadData event to retry. Any failure goes to showConnectionError instead of
     * a toast, because there is no list to fall back on.
     */
    private fun loadData() {
        setState {
            copy(isLoading = true)
        }
        viewModelScope.launch {
            val notificationsSetting = notificationsSettingListUseCase(Unit)

            when (notificationsSetting) {
                is Result.Success<NotificationSetting> -> {
                    applyNotificationSetting(notificationsSetting.data)
                }
                is Result.Error, is Result.PublicApiError -> {
                    showConnectionError()
                }
            }
        }
    }

    private fun loadShippingCountryCode() {
        viewModelScope.launch {
            // A missing shipping country is stored as an empty string, so countryCode is never
            // null in state.
            val shippingCountry = preferencesStorage.getShippingCountry()
            setState {
                copy(countryCode = shippingCountry?.code ?: "")
            }
        }
    }

    private fun showConnectionError() {
        setState {
            copy(
                isLoading = false,
                error = if (settingsApi.isNetworkConnected.isFalse()) {
                    Error.InternetConnection
                } else {
                    Error.ServiceConnection
                },
            )
        }
    }

    /**
     * Changes local state only. It sends nothing to the server, does not touch isLoading, and
     * overwrites every item's isReceive, including the push channel, without checking device
     * permission.
     */
    fun enableAllNotifications(enabledNotification: Boolean) {
        setState {
            copy(
                notificationList = notificationList.map {
                    it.copy(isReceive = enabledNotification)
                },
            )
        }
    }
}
