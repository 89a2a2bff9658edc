/*
 * Holds a title and an image URL, both empty strings unless given.
 */
package com.syralor.global.domain.model.home.my

data class MyCountry(
    val title: String = "",
    val imageUrl: String = ""
)
