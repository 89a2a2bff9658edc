/*
 * Effects that tell the screen either to refresh its GNB badges from the given enabled list or to
 * reset them.
 */
package com.syralor.global.ui.home.web

import com.syralor.global.base.UiEffect
import com.syralor.global.domain.model.GlobalNavigationBarType

// GNB 뱃지 리프레쉬 Effect
sealed class GnbBadgeAction: UiEffect {
    data class RefreshGnbBadge(val enabledGnbBadgeList: List<GlobalNavigationBarType>): GnbBadgeAction()
    object GnbBadgeReset: GnbBadgeAction()
}
