/*
 * Groups a logout link, a login profile and a list of further links, each empty by default.
 */
package com.syralor.global.domain.model.home.my

data class MyAccount(
    val logout: MyLink = MyLink(),
    val login: MyProfileLogin = MyProfileLogin(),
    val linkList: List<MyLink> = emptyList()
)
