/*
 * Matches a host-path string to its entry, falling back to NONE.
 */
package com.syralor.global.domain.model

import com.syralor.global.domain.common.orDefault

enum class AppHostType(val host: String) {
    SHIPPING_COUNTRY("my/shippingcountry"),
    SETTING_HOST("my/settinghost"),
    NONE("none");

    companion object {
        fun getAppHostTypeByValue(value: String?): AppHostType {
            return entries.find { it.host == value.orDefault(NONE.host) }.orDefault(NONE)
        }
    }
}
