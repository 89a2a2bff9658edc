/*
 * Drives the My, notifications, shipping-country and host-setting view models through their real
 * use cases, with in-memory fakes standing in for the host, user and shipping servers and the
 * device settings. Each test builds its view model from these shared fakes, sends events with
 * setEvent and waits on uiState or effects until a matching value arrives. It then checks both
 * what the screen got and what the fakes recorded, such as logout calls, saved channels or device
 * updates. Main is swapped for an unconfined dispatcher, so launched coroutines run at once on the
 * calling thread.
 */
package com.syralor.global.ui.home.my

import android.webkit.CookieManager
import com.braze.Braze
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.AutoLogin
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.PublicApiException
import com.syralor.global.domain.model.home.my.DomainType
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.domain.model.home.my.MyAccount
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.usecase.GetCartCountUseCase
import com.syralor.global.domain.usecase.GetShippingCountriesUseCase
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.member.LogoutUseCase
import com.syralor.global.domain.usecase.member.MyAccountUseCase
import com.syralor.global.domain.usecase.member.NotificationSettingUseCase
import com.syralor.global.domain.usecase.member.SetNotificationsSettingUseCase
import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase
import com.syralor.global.domain.usecase.preferences.GetSettingHostUseCase
import com.syralor.global.domain.usecase.preferences.GetShippingCountryUseCase
import com.syralor.global.domain.usecase.preferences.IsLoginUseCase
import com.syralor.global.domain.usecase.preferences.SetHostAuthUseCase
import com.syralor.global.domain.usecase.preferences.SetSettingHostUseCase
import com.syralor.global.domain.usecase.preferences.SetShippingCountryUseCase
import com.syralor.global.ui.home.my.country.ShippingCountryEffect
import com.syralor.global.ui.home.my.country.ShippingCountryEvent
import com.syralor.global.ui.home.my.country.ShippingCountryViewModel
import com.syralor.global.ui.home.my.host.SettingHostEffect
import com.syralor.global.ui.home.my.host.SettingHostIntent
import com.syralor.global.ui.home.my.host.SettingHostViewModel
import com.syralor.global.ui.home.my.notifications.NotificationsEffect
import com.syralor.global.ui.home.my.notifications.NotificationsEvent
import com.syralor.global.ui.home.my.notifications.NotificationsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import tracking.BrazeTracker
import java.util.Calendar

/** The four screens' jobs at view-model level, through the app's use cases, against in-memory servers. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyViewModelsTest {
    /**
     * One set of fakes per test instance; every view model and use case built below reads and
     * writes the same objects, so a later view model sees what an earlier one saved.
     */
    private val host = FakeHostApi()
    private val user = FakeUserApi()
    private val shop = FakeShippingApi()
    private val settings = FakeSettings()
    /**
     * Shared by MyViewModel and ShippingCountryViewModel, so user.deviceUpdates counts the device
     * updates from either screen.
     */
    private val updateDevice = UpdateDeviceInformationUseCase(user, host)

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // UrlManager is process-wide and the shipping-country test changes the country in its
        // URLs, so host and country code are reset before every test.
        UrlManager.setCurrentHost(SettingHost(SettingHostType.PRODUCTION))
        UrlManager.setCountryCode("")
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * The fakes double as the use cases' data sources; host is also passed on its own, and
     * sign-out goes through SignOutUseCase on the same host.
     */
    private fun myViewModel() = MyViewModel(
        settings, GetCartCountUseCase(shop), MyAccountUseCase(user), IsLoginUseCase(host),
        LogoutUseCase(user), host, SignOutUseCase(host), updateDevice,
    )

    /**
     * BrazeTracker needs a real context, which the Robolectric application supplies.
     */
    private fun notificationsViewModel() = NotificationsViewModel(
        settings, NotificationSettingUseCase(user), SetNotificationsSettingUseCase(user, host), host,
        BrazeTracker(Braze.getInstance(RuntimeEnvironment.getApplication())),
    )

    @Test
    fun myAccountShowsAccountAndRoutesLinksTabsAndLogout() {
        val orders = MyLink("Orders", "https://store.example/order/list")
        user.account = MyAccount(logout = MyLink("Sign in", UrlManager.loginUrl), linkList = listOf(orders))
        shop.cartCount = 3
        // The host name text becomes the list of tabs that get badges: "my, wish" is expected as
        // [MY, WISH] further down.
        host.hostName.value = "my, wish"
        host.autoLogin = AutoLogin("id", "pw")
        val vm = myViewModel()

        vm.loadData()
        // Waits past the loading state until the cart count of 3 from the shipping fake has
        // arrived, so account and count are both in the state.
        val state = awaitFirst(vm.uiState) { !it.isLoading && it.cartCount == 3 }
        assertEquals("Sign in", state.profileLogout.name)
        assertEquals(listOf(orders), state.linkList)
        assertEquals(listOf(GlobalNavigationBarType.MY, GlobalNavigationBarType.WISH), state.enabledGnbBadgeList)

        // A link equal to the login URL opens the login web view; any other link, such as the
        // orders one, opens the plain web view.
        vm.setEvent(MyAction.ClickMyLink(UrlManager.loginUrl))
        assertEquals(MyEffect.ShowLoginWebView(UrlManager.loginUrl), awaitFirst(vm.effects))
        vm.setEvent(MyAction.ClickMyLink(orders.linkUrl))
        assertEquals(MyEffect.ShowWebView(orders.linkUrl), awaitFirst(vm.effects))
        vm.setEvent(MyAction.GlobalNavigationBarMove(GlobalNavigationBarType.BRANDS))
        assertEquals(MyEffect.MoveToBrand(UrlManager.brandUrl), awaitFirst(vm.effects))

        // The logout link opens the confirmation; confirming logs out on the server, then locally.
        vm.setEvent(MyAction.ClickMyLink("https://store.example/auth/logout"))
        assertEquals(MyEffect.ShowLogoutDialog, awaitFirst(vm.effects))
        vm.setEvent(MyAction.Logout)
        assertEquals(MyEffect.ShowSignOutToast, awaitFirst(vm.effects))
        // The toast comes before the move to home, and only after the server logout; autoLogin and
        // the tab badges are then cleared locally.
        assertEquals(MyEffect.MoveToHome(true), awaitFirst(vm.effects))
        assertEquals(1, user.logoutCalls)
        assertEquals(null, host.autoLogin)
        assertTrue(host.gnbBadgeCleared)
    }

    @Test
    fun logoutFailureToastsServerMessageOrDefault() {
        val vm = myViewModel()
        // A PublicApiException's message is shown as is in the toast.
        user.logoutError = PublicApiException("E1", "Try again later")
        vm.setEvent(MyAction.Logout)
        assertEquals(MyEffect.ErrorToast("Try again later"), awaitFirst(vm.effects))
        // Any other exception carries no server message, so the toast text is empty.
        user.logoutError = IllegalStateException("offline")
        vm.setEvent(MyAction.Logout)
        assertEquals(MyEffect.ErrorToast(""), awaitFirst(vm.effects))
        // Neither failure reaches the local part of logout, so the badges stay.
        assertFalse(host.gnbBadgeCleared)
    }

    @Test
    fun loginChangeOnResumeUpdatesDeviceInformationOnce() {
        // Token cookies on the shop domain make the resume check see a logged-in user.
        CookieManager.getInstance().setCookie(".shop.example", "app_atk=access-token-123")
        CookieManager.getInstance().setCookie(".shop.example", "app_rtk=refresh-token-123")
        host.autoLogin = AutoLogin("encrypted-id", "pw")
        host.hostName.value = "push-key"
        val vm = myViewModel()

        vm.setEvent(MyAction.Resume)
        // The first Resume sees a changed login state and sends one device update.
        awaitTrue { user.deviceUpdates.size == 1 }
        awaitFirst(vm.uiState) { it.isLogin }
        // The login state is now unchanged, so a second Resume must not send another update; the
        // sleep gives any stray update time to show up before the count is checked.
        vm.setEvent(MyAction.Resume)
        Thread.sleep(200)
        assertEquals(1, user.deviceUpdates.size)
    }

    @Test
    fun reloadedAccountReplacesTheEarlierHostNameCollector() {
        val vm = myViewModel()
        vm.loadData()
        awaitFirst(vm.uiState) { !it.isLoading }
        val orders = listOf(MyLink("Orders", "https://store.example/order/list"))
        user.account = MyAccount(linkList = orders)
        // A second load while the first one's host-name collector is still active.
        vm.loadData()
        awaitFirst(vm.uiState) { it.linkList == orders }
        // Only one collector stays subscribed, so the earlier one was cancelled when the account
        // reloaded.
        awaitTrue { host.hostName.subscriptionCount.value == 1 }
    }

    @Test
    fun toggledChannelIsSavedOnServerWithDatedDialogAndStaysAfterReload() {
        user.brazeLog = true
        val vm = notificationsViewModel()
        // Notification settings are loaded from the user fake when the view model is created, with
        // no LoadData event.
        val loaded = awaitFirst(vm.uiState) { !it.isLoading && it.notificationList.isNotEmpty() }
        val email = loaded.notificationList.first { it.channel == "email" }
        assertFalse(email.isReceive)

        vm.setEvent(NotificationsEvent.ReceiveChange(email.copy(isReceive = true)))
        // Turning email on shows a dialog carrying the new value, the channel and the current
        // year.
        val dialog = awaitFirst(vm.effects) as NotificationsEffect.ShowReceiveDialog
        assertEquals(true to "email", dialog.isReceive to dialog.channel)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(), dialog.year)
        // The change is already saved on the server by the time the dialog is shown.
        assertEquals(true, user.channels["email"])
        // Turning a channel on also updates the device information.
        assertEquals(1, user.deviceUpdates.size)

        // A fresh view model reads settings back from the same user fake, which proves the change
        // was stored there and not only in the first view model.
        val reloaded = awaitFirst(notificationsViewModel().uiState) { !it.isLoading && it.notificationList.isNotEmpty() }
        assertTrue(reloaded.notificationList.first { it.channel == "email" }.isReceive)
    }

    @Test
    fun pushToggleWithoutDevicePermissionAsksForItAndSavesNothing() {
        // The device settings fake reports that notifications are not allowed on the device.
        settings.pushEnabled = false
        val vm = notificationsViewModel()
        val push = awaitFirst(vm.uiState) { it.notificationList.isNotEmpty() }.notificationList.first { it.channel == "push" }
        // The server says on, but the device does not allow notifications.
        assertFalse(push.isReceive)

        vm.setEvent(NotificationsEvent.ReceiveChange(push.copy(isReceive = true)))
        // With the device blocking notifications, switching push on asks the user to allow them
        // and neither saves the channel nor updates the device.
        assertEquals(NotificationsEffect.ShowDeviceNotificationDialog, awaitFirst(vm.effects))
        assertTrue(user.deviceUpdates.isEmpty())
    }

    @Test
    fun notificationLoadErrorShowsErrorAndRetryReloads() {
        user.settingsError = IllegalStateException("down")
        val vm = notificationsViewModel()
        // Any load failure is reported as a service connection error once loading ends.
        assertEquals(Error.ServiceConnection, awaitFirst(vm.uiState) { !it.isLoading }.error)

        user.settingsError = null
        vm.setEvent(NotificationsEvent.LoadData)
        // After the error clears, LoadData retries and the fake's two channels come back with no
        // error.
        assertEquals(2, awaitFirst(vm.uiState) { it.error == Error.None && !it.isLoading }.notificationList.size)
    }

    @Test
    fun chosenShippingCountryIsStoredSetInCookieAndUrlsAndSentToServer() {
        val us = ShippingCountry(code = "US", name = "United States", languageCode = "en")
        val jp = ShippingCountry(code = "JP", name = "Japan", languageCode = "ja")
        // The list from the shipping fake is shown as is, and the stored country on the host fake
        // is the current one.
        shop.countries = listOf(us, jp)
        host.country = us
        val vm = ShippingCountryViewModel(
            settings, GetShippingCountriesUseCase(shop), GetShippingCountryUseCase(host),
            SetShippingCountryUseCase(host), updateDevice,
        )
        val state = awaitFirst(vm.uiState) { !it.isLoading }
        assertEquals(us, state.currentShippingCountry)
        assertEquals(listOf(us, jp), state.countryList)

        vm.setEvent(ShippingCountryEvent.ChangeCountry(jp))
        // The toast carries the new country's language code, here "ja", and is followed by the
        // move to home.
        assertEquals(ShippingCountryEffect.CountryChangedToast("ja"), awaitFirst(vm.effects))
        assertEquals(ShippingCountryEffect.MoveToHome, awaitFirst(vm.effects))
        assertEquals(jp, host.country)
        // The URLs switch to the lowercase code and the cookie to the uppercase one: JP gives
        // "/jp/main" and "gcc=JP".
        assertTrue(UrlManager.homeUrl.endsWith("/jp/main"))
        assertTrue(CookieManager.getInstance().getCookie(".shop.example").contains("gcc=JP"))
        // Exactly one device update is sent, carrying the new country code.
        assertEquals("JP", user.deviceUpdates.single().countryCode)
    }

    @Test
    fun hostSettingFiltersHostsSavesAuthAndStoresTheAppliedHost() {
        // The stored host is DEVELOP, so picking another tab is a change.
        host.settingHost = SettingHost(SettingHostType.DEVELOP)
        host.autoLogin = AutoLogin("id", "pw")
        val vm = SettingHostViewModel(
            GetSettingHostUseCase(host), SetSettingHostUseCase(host), SetHostAuthUseCase(host), host, SignOutUseCase(host),
        )
        awaitFirst(vm.uiState) { it.settingHost.type == SettingHostType.DEVELOP }

        vm.setEvent(SettingHostIntent.TabSelected(SettingHostType.ALPHA))
        // Choosing ALPHA, which differs from the stored DEVELOP host, enables the apply button.
        assertTrue(vm.uiState.value.isEnableApplyButton)
        vm.setEvent(SettingHostIntent.DomainSelected(DomainType.GLOBAL))
        assertEquals(SettingHostEffect.ShowHostDialog, awaitFirst(vm.effects))
        // Picking a domain opens the host picker, with a blank entry followed by "1" to "10".
        assertEquals(listOf("") + (1..10).map { "$it" }, vm.uiState.value.hostList)
        vm.setEvent(SettingHostIntent.HostInputChanged("1"))
        // Typed text narrows the list and scrolls it to the top: "1" keeps "1" and "10".
        assertEquals(listOf("1", "10"), vm.uiState.value.hostList)
        assertTrue(vm.uiState.value.hostScrollToTop)
        vm.setEvent(SettingHostIntent.HostInputChanged("x"))
        // Text that matches no entry brings back the whole list of 11.
        assertEquals(11, vm.uiState.value.hostList.size)
        vm.setEvent(SettingHostIntent.HostSelected("3"))

        vm.setEvent(SettingHostIntent.SaveAuth("tester", "secret"))
        // Saving auth is asynchronous, so the test waits for the host fake to hold it.
        awaitTrue { host.hostAuth == HostAuth("tester", "secret") }

        vm.setEvent(SettingHostIntent.ApplyIntent)
        // Apply asks for confirmation first; closing that dialog stores ALPHA with the chosen
        // global host "3" and signs out.
        assertEquals(SettingHostEffect.ShowExitDialog, awaitFirst(vm.effects))
        vm.setEvent(SettingHostIntent.CloseIntent)
        assertEquals(SettingHostEffect.CompleteEffect, awaitFirst(vm.effects))
        assertEquals(SettingHost(SettingHostType.ALPHA, global = "3"), host.settingHost)
        // Sign-out clears the advertising agreement, auto login and tab badges on the host fake.
        assertEquals(null, host.advertiseAgreement)
        assertEquals(null, host.autoLogin)
        assertTrue(host.gnbBadgeCleared)
    }
}
