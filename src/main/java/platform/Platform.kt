/*
 * Holds one shared Platform, since the constructor is private, and its defaultRandom returns a new
 * ThreadLocalRandomImpl on each call.
 */
package platform

import pelralin.random.RandomBase

/** The running platform's implementations; current is the JVM/Android one. */
class Platform private constructor() {
    fun defaultRandom(): RandomBase = pelralin.random.ThreadLocalRandomImpl()

    companion object {
        @JvmField val current = Platform()
    }
}
