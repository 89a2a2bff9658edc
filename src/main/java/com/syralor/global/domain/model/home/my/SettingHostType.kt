/*
 * Declares the selectable server environments, serializable with kotlinx.serialization, and the
 * services that a host setting applies to.
 */
package com.syralor.global.domain.model.home.my

import kotlinx.serialization.Serializable

/** The server environment the app talks to. */
@Serializable
enum class SettingHostType {
    PRODUCTION,
    DEVELOP,
    ALPHA,
}

/** The two services whose sub-domain the host setting chooses. */
enum class DomainType {
    GLOBAL,
    MEMBER,
}
