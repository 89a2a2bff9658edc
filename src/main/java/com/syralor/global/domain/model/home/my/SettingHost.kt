/*
 * Serializable, mutable host settings: a host type plus global and member strings.
 */
package com.syralor.global.domain.model.home.my

import com.syralor.global.domain.common.DEBUGGABLE
import kotlinx.serialization.Serializable

@Serializable
data class SettingHost(
    var type: SettingHostType = if (DEBUGGABLE) SettingHostType.DEVELOP else SettingHostType.PRODUCTION,
    var global: String = "",
    var member: String = "",
)
