/*
 * Range checks and bit helpers for the random classes, plus a base class that adapts
 * java.util.Random to RandomBase by routing every raw draw through impl.
 */
package pelralin.random

internal object RandomUtils {
    fun checkIntRange(from: Int, until: Int) = require(until > from) { "Random range is empty: [$from, $until)." }

    fun checkLongRange(from: Long, until: Long) = require(until > from) { "Random range is empty: [$from, $until)." }

    /** Index of the highest set bit: fastLog2(8) = 3. */
    fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}

/** A RandomBase drawing from a java.util.Random. */
internal abstract class AbstractPlatformRandom : RandomBase() {
    abstract val impl: java.util.Random

    /** The upper bitCount bits of one int; 0 for bitCount 0. */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = impl.nextInt()
    override fun nextRawLong(): Long = impl.nextLong()
    override fun log2(value: Int): Int = RandomUtils.fastLog2(value)
}
