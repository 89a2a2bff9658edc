/*
 * Describes a named link URL, with an optional country and description that default to null.
 */
package com.syralor.global.domain.model.home.my

data class MyLink(
    val name: String = "",
    val linkUrl: String = "",
    val country: MyCountry? = null,
    val description: String? = null
)
