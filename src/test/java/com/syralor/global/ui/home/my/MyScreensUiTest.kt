/*
 * Composes the My, notifications and host-setting screens directly in a plain ComponentActivity
 * with a fixed state and a flow of effects, so dialogs and launches can be checked without view
 * models or a backend. Each helper idles the main looper for 500 ms after acting, which lets the
 * screens collect their effects and compose their dialogs. Dialog texts are found through
 * ComposeNodes, which also searches open dialogs, and the user's choices come back through action
 * callbacks recorded in lists.
 */
package com.syralor.global.ui.home.my

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import com.syralor.global.R
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.ui.ComposeNodes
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The screens' dialogs and launches, composed in a plain activity with given state and effects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyScreensUiTest {
    /**
     * ComponentActivity is what setContent needs.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Advances the main-looper clock by 500 ms, running everything due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Idles after composing so the effect flow is collected before the test looks.
     */
    private fun show(content: @Composable () -> Unit) = activity.setContent(content = content).also { idle() }

    private fun text(id: Int, vararg args: Any) = activity.getString(id, *args)

    /**
     * Idles so the click's effects finish before the next step.
     */
    private fun click(text: String) = ComposeNodes.click(activity, text).also { idle() }

    /** Types into the text field of the open dialog. */
    private fun typeInDialog(input: String) {
        fun root(v: View?): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Latest dialog only; the first node with a SetText action is the text field, and the
        // input replaces its text.
        root(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(input))
        idle()
    }

    @Test
    fun myLogoutConfirmationAndSignInResult() {
        val events = mutableListOf<MyAction>()
        show {
            // Both effects are emitted in order: the login screen is launched, then the logout
            // dialog is shown.
            MyScreen(MyState(isLoading = false, error = Error.None),
                flowOf(MyEffect.ShowLoginWebView("https://store.example/auth/login"), MyEffect.ShowLogoutDialog), events::add)
        }
        assertTrue(ComposeNodes.shows(activity, text(R.string.mypage_alert_logout)))
        // Confirming reports Logout.
        click(text(R.string.error_button_ok))

        // The sign-in link opened the login screen for a result; an empty target reloads the page.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginWebActivity::class.java.name, login.intent.component?.className)
        // An OK result whose targetUrl is empty.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("targetUrl", ""))
        idle()
        // Resume follows the lifecycle, so only the order of Logout and Refresh is checked.
        assertEquals(listOf(MyAction.Logout, MyAction.Refresh), events.filter { it != MyAction.Resume })
    }

    @Test
    fun receiptDialogNamesPushForThePushChannel() {
        show {
            NotificationsScreen(NotificationsState(isLoading = false, error = Error.None),
                flowOf(NotificationsEffect.ShowReceiveDialog(true, "push", "2026", "01", "02")), {})
        }
        // The formatted message with the three date parts; the expected text is that string with
        // every "email" changed to "push".
        val email = text(R.string.notif_valid003, "2026", "01", "02")
        assertTrue(ComposeNodes.shows(activity, email.replace("email", "push")))
    }

    @Test
    fun devicePermissionDialogOpensAppSettings() {
        show {
            NotificationsScreen(NotificationsState(isLoading = false, error = Error.None),
                flowOf(NotificationsEffect.ShowDeviceNotificationDialog), {})
        }
        // The dialog's func_turnoff button opens the app's details page in the system settings.
        click(text(R.string.func_turnoff))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun hostDialogFiltersAndReportsThePickedHost() {
        val events = mutableListOf<SettingHostIntent>()
        show {
            // The host list holds an empty entry and two numbered hosts; typing "2" should leave
            // ALPHA 2 to pick.
            SettingHostScreen(SettingHostState(SettingHost(SettingHostType.ALPHA), hostList = listOf("", "1", "2")),
                flowOf(SettingHostEffect.ShowHostDialog), events::add)
        }
        typeInDialog("2")
        // The item label is the host type followed by the host, here ALPHA 2.
        click("ALPHA 2")
        click(text(R.string.error_button_ok))
        // Typing reports the input and confirming reports the pick; scroll-to-top events are
        // ignored.
        assertEquals(listOf(SettingHostIntent.HostInputChanged("2"), SettingHostIntent.HostSelected("2")),
            events.filter { it !is SettingHostIntent.HostUpdateScrollToTop })
    }

    @Test
    fun appliedHostRestartsTheAppThroughTheDeclaredPhoenixActivity() {
        // Animations off: the spinner shown until the process is replaced never stops.
        Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // CompleteEffect makes the screen restart the app at once.
        show { SettingHostScreen(SettingHostState(SettingHost(SettingHostType.ALPHA)), flowOf(SettingHostEffect.CompleteEffect)) {} }
        // The restart intent the screen started.
        val restart = shadowOf(activity.application).nextStartedActivity
        // Resolving through the package manager shows that the manifest declares the Phoenix
        // activity the intent targets.
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity",
            activity.packageManager.resolveActivity(restart, 0)?.activityInfo?.name)
    }
}
