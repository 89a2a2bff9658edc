/*
 * Answers a single device question: whether the current configuration counts as a tablet.
 */
package device

import android.content.Context

object DeviceChecker {
    /** A tablet has a smallest screen width of 600dp or more. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
