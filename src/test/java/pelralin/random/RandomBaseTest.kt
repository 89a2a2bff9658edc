/*
 * Calls RandomBase.nextInt and nextLong 2000 times per range and checks that each result lies in
 * [from, until), over small, full-Int and beyond-32-bit spans. An empty range such as (3, 3) must
 * throw IllegalArgumentException.
 */
package pelralin.random

import org.junit.Assert.assertTrue
import org.junit.Test

class RandomBaseTest {
    @Test
    fun defaultRandomStaysWithinTheAskedRange() {
        repeat(2000) {
            assertTrue(RandomBase.nextInt(-5, 7) in -5 until 7)
            assertTrue(RandomBase.nextInt(0, 64) in 0 until 64)
            assertTrue(RandomBase.nextInt(Int.MIN_VALUE, Int.MAX_VALUE) < Int.MAX_VALUE)
            assertTrue(RandomBase.nextLong(10L, 1L shl 40) in 10L until (1L shl 40))
            assertTrue(RandomBase.nextLong(0L, 1L shl 33) in 0L until (1L shl 33))
        }
        try { RandomBase.nextInt(3, 3); throw AssertionError("empty range accepted") } catch (e: IllegalArgumentException) {}
    }
}
