/*
 * Updates the tracker's advertising ID, then triggers one-time ADID collection.
 */
package app.tracker

class AdidUpdateTask(private val tracker: PelraLin) : () -> Unit {
    override fun invoke() {
        this.tracker.updateAdid()
        Tracker.api.collectAdidOnce()
    }
}
