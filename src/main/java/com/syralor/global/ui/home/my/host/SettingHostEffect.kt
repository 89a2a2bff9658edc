/*
 * Declares three stateless singleton UiEffect values for the host setting screen: an exit dialog,
 * a host dialog and completion.
 */
package com.syralor.global.ui.home.my.host

import com.syralor.global.base.UiEffect

sealed class SettingHostEffect : UiEffect {
    object ShowExitDialog : SettingHostEffect()
    object ShowHostDialog : SettingHostEffect()
    object CompleteEffect : SettingHostEffect()
}
