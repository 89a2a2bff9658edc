/*
 * Wraps a single user name string, which is empty by default.
 */
package com.syralor.global.domain.model.home.my

data class MyProfileLogin(
    val userName: String = ""
)
