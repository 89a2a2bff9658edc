/*
 * Lists the UiEvent values the host setting screen can send: apply and close as singleton objects,
 * and data classes carrying a scroll flag, a selected tab, a domain, a chosen host string, typed
 * host text, or an id and password.
 */
package com.syralor.global.ui.home.my.host

import com.syralor.global.base.UiEvent
import com.syralor.global.domain.model.home.my.DomainType
import com.syralor.global.domain.model.home.my.SettingHostType

sealed class SettingHostIntent : UiEvent {
    /**
     * Apply and close are separate intents: apply asks for confirmation, close saves and restarts.
     */
    object ApplyIntent: SettingHostIntent()
    object CloseIntent: SettingHostIntent()

    data class HostUpdateScrollToTop(val isScrollTop: Boolean) : SettingHostIntent()

    data class TabSelected(val settingHostType: SettingHostType) : SettingHostIntent()
    /**
     * DomainSelected carries a DomainType value, while HostSelected carries a free-form host
     * String.
     */
    data class DomainSelected(val domainType: DomainType) : SettingHostIntent()
    data class HostSelected(val selectHost: String) : SettingHostIntent()
    data class HostInputChanged(val keyword: String): SettingHostIntent()
    data class SaveAuth(val id: String, val password: String): SettingHostIntent()
}
