/*
 * Holds the immutable UI state of the My screen as a data class, so callers change it through
 * copy.
 */
package com.syralor.global.ui.home.my

import com.syralor.global.base.UiState
import com.syralor.global.domain.common.Error
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.domain.model.home.my.MyLink
import com.syralor.global.domain.model.home.my.MyProfileLogin

/**
 * Only isLoading and error have no default. The rest start logged out, with zero cart items, the
 * MY tab selected, empty profile models and empty link and badge lists.
 */
data class MyState(
    val isLoading: Boolean,
    val error: Error,
    val isLogin: Boolean = false,
    val cartCount: Int = 0,
    val selectGlobalNavigationBarType: GlobalNavigationBarType = GlobalNavigationBarType.MY,
    val profileLogin: MyProfileLogin = MyProfileLogin(),
    val profileLogout: MyLink = MyLink(),
    val linkList: List<MyLink> = emptyList(),
    val enabledGnbBadgeList: List<GlobalNavigationBarType> = emptyList(),
) : UiState
