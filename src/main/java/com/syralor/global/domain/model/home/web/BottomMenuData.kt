/*
 * Serializable bottom-menu settings, defaulting to a shown menu, no pull-to-refresh and not set;
 * isNotSetBottomMenu reports isSetBottomMenu through the isFalse helper.
 */
package com.syralor.global.domain.model.home.web

import com.syralor.global.domain.common.isFalse
import kotlinx.serialization.Serializable

@Serializable
data class BottomMenuData (
    val isShowBottomMenu: Boolean = true,
    val isPullToRefreshEnabled: Boolean = false,
    val isSetBottomMenu: Boolean = false,
) {
    fun isNotSetBottomMenu(): Boolean {
        return isSetBottomMenu.isFalse()
    }
}
