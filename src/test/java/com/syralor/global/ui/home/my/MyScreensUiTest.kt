package com.syralor.global.ui.home.my

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.syralor.global.R
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.home.my.composable.MyScreen
import com.syralor.global.ui.home.my.host.SettingHostEffect
import com.syralor.global.ui.home.my.host.SettingHostIntent
import com.syralor.global.ui.home.my.host.SettingHostState
import com.syralor.global.ui.home.my.host.composable.SettingHostScreen
import com.syralor.global.ui.home.my.notifications.NotificationsEffect
import com.syralor.global.ui.home.my.notifications.NotificationsState
import com.syralor.global.ui.home.my.notifications.composable.NotificationsScreen
import com.syralor.global.ui.home.web.login.LoginWebActivity
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The screens' dialogs and launches, composed in a plain activity with given state and effects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyScreensUiTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(content: @Composable () -> Unit) = activity.setContent(content = content)

    private fun text(id: Int, vararg args: Any) = activity.getString(id, *args)

    @Test
    fun myLogoutConfirmationAndSignInResult() {
        val events = mutableListOf<MyAction>()
        show {
            MyScreen(MyState(isLoading = false, error = Error.None),
                flowOf(MyEffect.ShowLoginWebView("https://store.example/auth/login"), MyEffect.Back), events::add)
        }
        rule.onNodeWithText(text(R.string.mypage_alert_logout)).assertExists()
        rule.onNodeWithText(text(R.string.error_button_ok)).performClick()
        rule.onNodeWithText(text(R.string.mypage_alert_logout)).assertDoesNotExist()

        // The sign-in link opened the login screen for a result; an empty target reloads the page.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginWebActivity::class.java.name, login.intent.component?.className)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("targetUrl", ""))
        rule.waitForIdle()
        assertEquals(listOf(MyAction.Refresh, MyAction.Search), events.filter { it != MyAction.ClickCart })
    }

    @Test
    fun receiptDialogNamesPushForThePushChannel() {
        show {
            NotificationsScreen(NotificationsState(isLoading = false, error = Error.None),
                flowOf(NotificationsEffect.ShowReceiveDialog(true, "push", "2026", "01", "02")), {})
        }
        val email = text(R.string.notif_valid003, "2026", "01", "02")
        rule.onNodeWithText(email.replace("email", "push")).assertExists()
    }

    @Test
    fun devicePermissionDialogOpensAppSettings() {
        show {
            NotificationsScreen(NotificationsState(isLoading = false, error = Error.None),
                flowOf(NotificationsEffect.ShowDeviceNotificationDialog), {})
        }
        rule.onNodeWithText(text(R.string.func_turnoff)).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun hostDialogFiltersAndReportsThePickedHost() {
        val events = mutableListOf<SettingHostIntent>()
        show {
            SettingHostScreen(SettingHostState(SettingHost(SettingHostType.ALPHA), hostList = listOf("", "1", "2")),
                flowOf(SettingHostEffect.RetryEffect), events::add)
        }
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("2")
        rule.onNodeWithText("ALPHA 2").performClick()
        rule.onNodeWithText(text(R.string.error_button_ok)).performClick()
        assertEquals(listOf(SettingHostIntent.HostInputChanged("2"), SettingHostIntent.HostSelected("2")),
            events.filter { it !is SettingHostIntent.HostUpdateScrollToTop })
    }
}
