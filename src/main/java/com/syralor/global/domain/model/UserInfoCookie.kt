/*
 * Serializable payload whose hashId is empty when the JSON omits it.
 */
package com.syralor.global.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class UserInfoCookie(val hashId: String = "")
