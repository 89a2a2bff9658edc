/*
 * Pairs an event name with a string-to-string property map, which is empty by default.
 */
package com.syralor.global.domain.model.home.my

data class BrazeCustomEvent(
    val name: String = "",
    val property: Map<String, String> = emptyMap()
)
