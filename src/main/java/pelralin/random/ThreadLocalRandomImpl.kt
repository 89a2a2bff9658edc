/*
 * Gives each thread its own java.util.Random, created when that thread first reads impl, so
 * threads never share one generator.
 */
package pelralin.random

import java.util.Random

internal class ThreadLocalRandomImpl : AbstractPlatformRandom() {
    private val storage = ImplStorage()

    override val impl: Random
        get() = storage.get()

    private class ImplStorage : ThreadLocal<Random>() {
        override fun initialValue() = Random()
    }
}
