/*
 * Starts install-referrer fetching with a production or development callback, chosen by the
 * singleton's useProduction flag, which is always true.
 */
package app.tracker

import android.content.Context

class InitTask(val context: Context, val tracker: PelraLin) : () -> Unit {
    override fun invoke() {
        val callback = if (PelraLin.getInstance().useProduction) {
            ProdInitCallback(tracker)
        } else {
            DevInitCallback(tracker)
        }
        InstallReferrerFetcher.fetchInstallReferrer(context, callback)
    }
}
