/*
 * Account payload; a missing profileArea becomes a default MyAccountProfile, menuArea null.
 */
package com.syralor.global.data.remote.model.member

import kotlinx.serialization.Serializable

@Serializable
data class MyAccountData(
    val profileArea: MyAccountProfile = MyAccountProfile(),
    val menuArea: List<MyAccountItem>? = null
)
