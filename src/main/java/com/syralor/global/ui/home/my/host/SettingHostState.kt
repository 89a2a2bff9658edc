/*
 * Immutable host settings screen state: each field has a default, so SettingHostState() starts
 * with an empty host list and the apply button disabled.
 */
package com.syralor.global.ui.home.my.host

import com.syralor.global.base.UiState
import com.syralor.global.domain.model.home.my.SettingHost

data class SettingHostState(
    val settingHost: SettingHost = SettingHost(),
    val hostList: List<String> = emptyList(),
    val hostSelectedDomainType: String = "",
    val hostScrollToTop: Boolean = false,
    val isEnableApplyButton: Boolean = false,
) : UiState
