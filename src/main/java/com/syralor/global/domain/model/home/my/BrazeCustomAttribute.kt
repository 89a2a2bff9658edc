/*
 * Holds a name and a property string, both empty strings unless given.
 */
package com.syralor.global.domain.model.home.my

data class BrazeCustomAttribute(
    val name: String = "",
    val property: String = ""
)
