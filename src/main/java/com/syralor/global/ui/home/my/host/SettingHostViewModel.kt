/*
 * Lets the user choose a host type and per-domain host values, then stores them and signs out. The
 * stored setting is loaded once in init into both the private settingHost field and UI state.
 * Later edits change only UI state, and the field stays as the baseline for enabling the apply
 * button. DomainSelected records which domain later HostSelected edits, so it must come first.
 * CloseIntent stores the UI-state setting, signs out and emits the completion effect.
 */
package com.syralor.global.ui.home.my.host

import androidx.lifecycle.viewModelScope
import app.network.api.HostApi
import com.syralor.global.base.BaseViewModel
import com.syralor.global.common.isNonZero
import com.syralor.global.domain.common.orDefault
import com.syralor.global.domain.model.home.my.DomainType
import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType
import com.syralor.global.domain.usecase.SignOutUseCase
import com.syralor.global.domain.usecase.preferences.GetSettingHostUseCase
import com.syralor.global.domain.usecase.preferences.SetHostAuthUseCase
import com.syralor.global.domain.usecase.preferences.SetSettingHostUseCase
import kotlinx.coroutines.launch

class SettingHostViewModel(
    private val getSettingHostUseCase: GetSettingHostUseCase,
    private val setSettingHostUseCase: SetSettingHostUseCase,
    private val setHostAuthUseCase: SetHostAuthUseCase,
    private val preferencesStorage: HostApi,
    private val signOutUseCase: SignOutUseCase,
) : BaseViewModel<SettingHostIntent, SettingHostState, SettingHostEffect>() {

    /**
     * Baseline read from storage, assigned only in init; until that coroutine finishes it is a
     * default SettingHost().
     */
    private var settingHost = SettingHost()
    private var hostList = arrayListOf<String>()
    /**
     * Starts as GLOBAL, so a HostSelected before any DomainSelected overwrites the global value.
     */
    private var domainType = DomainType.GLOBAL

    override fun createInitialState(): SettingHostState {
        return SettingHostState()
    }

    init {
        viewModelScope.launch {
            settingHost = getSettingHostUseCase.invoke()
            setState {
                copy(
                    settingHost = this@SettingHostViewModel.settingHost,
                )
            }
        }
    }

    private fun selectHostForType(type: DomainType): String {
        return when (type) {
            DomainType.GLOBAL -> {
                uiState.value.settingHost.global
            }
            DomainType.MEMBER -> {
                uiState.value.settingHost.member
            }
        }
    }

    /**
     * Case-insensitive substring filter over hostList. For example, keyword "1" keeps "1" and
     * "10", while a keyword with no match shows the whole list instead of an empty one.
     */
    private fun filterHosts(keyword: String = "") {
        val filteredList = if (keyword.isEmpty()) {
            hostList
        } else {
            val items = ArrayList<String>()
            for (value in hostList) {
                if (value.contains(keyword, ignoreCase = true)) {
                    items.add(value)
                }
            }
            // Falls back to the full list when nothing matches
            items.ifEmpty { hostList }
        }
        setState {
            copy(
                hostList = filteredList,
            )
        }
    }

    /**
     * Rebuilt on every domain selection. "LOCAL" is added first when the type is DEVELOP or
     * missing, then eleven entries for 0 through 10, where isNonZero decides whether an entry is
     * the number or blank.
     */
    private fun buildHostList(settingHost: SettingHost) {
        hostList = arrayListOf<String>().apply {
            if (settingHost.type.orDefault(SettingHostType.DEVELOP) == SettingHostType.DEVELOP) {
                add("LOCAL")
            }

            for (i in 0..10) {
                val item = if (i.isNonZero()) "$i" else ""
                add(item)
            }
        }
    }

    /**
     * Asks the list to jump to the top after filtering; the UI clears the flag through
     * HostUpdateScrollToTop.
     */
    private fun onSearchChanged(keyword: String) {
        filterHosts(keyword)
        setState {
            copy(
                hostScrollToTop = true,
            )
        }
    }

    /**
     * The three calls run in order inside one coroutine, so the completion effect is emitted only
     * after all of them return.
     */
    private fun saveAndTerminate() {
        viewModelScope.launch {
            setSettingHostUseCase(uiState.value.settingHost)
            signOutUseCase(Unit)
            preferencesStorage.saveAdvertiseAgreement(null)
            updateEffect {
                SettingHostEffect.CompleteEffect
            }
        }
    }

    /**
     * Runs on its own and is not tied to Apply or Close.
     */
    private fun saveAuthToPreferences(id: String, password: String) {
        viewModelScope.launch {
            setHostAuthUseCase(
                auth = HostAuth(
                    id,
                    password
                )
            )
        }
    }

    private fun onDomainTypeSelected(domainType: DomainType) {
        val settingHost = uiState.value.settingHost
        this.domainType = domainType
        // For PRODUCTION, hostSelectedDomainType keeps its previous value.
        if (settingHost.type != SettingHostType.PRODUCTION) {
            setState {
                copy(
                    hostSelectedDomainType = selectHostForType(domainType),
                )
            }
        }
        // The list comes from the UI-state setting, whose type may differ from storage. It starts
        // unfiltered before the dialog opens.
        buildHostList(settingHost)
        filterHosts()
        updateEffect {
            SettingHostEffect.ShowHostDialog
        }
    }

    /**
     * Replaces the whole setting, so global and member edits are dropped. Apply is enabled only
     * when the tab differs from the stored type. For example, if DEVELOP is stored, tapping
     * PRODUCTION enables it and tapping back disables it.
     */
    private fun onHostTypeSelected(settingHostType: SettingHostType) {
        setState {
            copy(
                settingHost = SettingHost(settingHostType),
                isEnableApplyButton = this@SettingHostViewModel.settingHost.type != settingHostType,
            )
        }
    }

    private fun onHostChanged(value: String) {
        val settingHost = uiState.value.settingHost
        val newSetting = when(domainType) {
            DomainType.GLOBAL -> {
                settingHost.copy(
                    global = value
                )
            }
            DomainType.MEMBER -> {
                settingHost.copy(
                    member = value
                )
            }
        }

        setState {
            copy(
                settingHost = newSetting,
            )
        }
    }

    /**
     * Saves nothing here; it only asks for confirmation, and saving happens on CloseIntent.
     */
    private fun onApply() {
        updateEffect {
            SettingHostEffect.ShowExitDialog
        }
    }

    override fun handleEvent(event: SettingHostIntent) {
        when (event) {
            is SettingHostIntent.TabSelected -> {
                onHostTypeSelected(event.settingHostType)
            }

            SettingHostIntent.CloseIntent -> {
                saveAndTerminate()
            }

            SettingHostIntent.ApplyIntent -> {
                onApply()
            }

            is SettingHostIntent.DomainSelected -> {
                onDomainTypeSelected(event.domainType)
            }

            is SettingHostIntent.HostSelected -> {
                onHostChanged(event.selectHost)
            }

            is SettingHostIntent.HostInputChanged -> {
                onSearchChanged(event.keyword)
            }

            is SettingHostIntent.HostUpdateScrollToTop -> {
                setState {
                    copy(
                        hostScrollToTop = event.isScrollTop
                    )
                }
            }

            is SettingHostIntent.SaveAuth -> {
                saveAuthToPreferences(event.id, event.password)
            }
        }
    }

}
