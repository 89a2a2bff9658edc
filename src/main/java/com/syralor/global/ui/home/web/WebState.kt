package com.syralor.global.ui.home.web

import com.syralor.global.base.UiState
import com.syralor.global.domain.model.GlobalNavigationBarType

// 현재 화면의 상태
data class WebState(
    val refererLoaded: Boolean = false,
    val isLogin: Boolean = false,
    val enabledGnbBadgeList: List<GlobalNavigationBarType> = emptyList(),
) : UiState
