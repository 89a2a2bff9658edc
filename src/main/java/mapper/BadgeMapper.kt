/*
 * Expands the badged-tab list into a map that holds every tab, so lookups never miss, and
 * duplicates change nothing.
 */
package mapper

import com.syralor.global.domain.model.GlobalNavigationBarType

/** The stored badge list as a flag per tab: true for the listed tabs, false for the rest. */
object BadgeMapper {
    fun map(gnbBadgeList: List<GlobalNavigationBarType>): Map<GlobalNavigationBarType, Boolean> =
        GlobalNavigationBarType.entries.associateWith { it in gnbBadgeList }
}
