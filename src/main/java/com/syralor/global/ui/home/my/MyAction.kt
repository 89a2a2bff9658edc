/*
 * Lists the user events the My screen can raise as a sealed set of UiEvent types, so a `when` over
 * MyAction can cover every case without an else branch.
 */
package com.syralor.global.ui.home.my

import com.syralor.global.base.UiEvent
import com.syralor.global.domain.model.GlobalNavigationBarType

sealed class MyAction : UiEvent {

    object Logout : MyAction()

    object Resume : MyAction()
    object Refresh : MyAction()
    object Retry : MyAction()
    /**
     * Events that need data carry it as data classes; Logout, Resume, Refresh and Retry are
     * singletons with no payload.
     */
    data class ClickMyLink(val linkUrl: String) : MyAction()
    data class GlobalNavigationBarMove(val globalNavigationBarType: GlobalNavigationBarType) :
        MyAction()

}
