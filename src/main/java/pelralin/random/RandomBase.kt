/*
 * Defines a random number generator whose range methods rest on four primitives that subclasses
 * supply. A span that is a power of two takes a bit fast path, and any other positive span uses
 * rejection sampling. A span that overflowed is drawn repeatedly until a value lands in range. The
 * Default companion forwards every call, the range methods included, to a platform implementation
 * and serializes as a token that resolves back to Default.
 */
package pelralin.random

import java.io.Serializable

/**
 * A random number generator.
 */
public abstract class RandomBase {

    /**
     * Returns an `Int` random value, uniformly distributed between [from] (inclusive) and [until] (exclusive).
     */
    public open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkIntRange(from, until)

        // This can overflow: from -2_000_000_000 to 2_000_000_000 wraps n negative, which sends
        // the call to the fallback loop.
        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n keeps the lowest set bit, so 8 gives 8 but 12 gives 4. Int.MIN_VALUE, a
            // span of exactly 2^31, passes too.
            if ((n and -n) == n) { // n is a power of 2
                return from + nextBits(RandomUtils.fastLog2(n))
            }

            while (true) {
                // The shift leaves a non-negative 31-bit value.
                val bits = nextInt().ushr(1)
                val result = bits % n
                // The value is rejected when its block of n overflows past Int.MAX_VALUE. With n=3
                // and bits=2147483647, result is 1 and 2147483646+2 wraps negative, so the loop
                // draws again to keep the result unbiased.
                if (bits - result + (n - 1) >= 0) {
                    return from + result
                }
            }
        } else {
            // No positive Int can hold the span, so values are drawn until one falls inside the
            // range.
            while (true) {
                val rnd = nextInt()
                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        }
    }

    /**
     * Returns a `Long` random value, uniformly distributed between [from] (inclusive) and [until] (exclusive).
     */
    public open fun nextLong(from: Long, until: Long): Long {
        RandomUtils.checkLongRange(from, until)

        val n = until - from

        if (n > 0) {
            if ((n and -n) == n) { // n is a power of 2
                // Fast path

                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()

                // Both words of n are split out so that each part of the draw comes from an
                // Int-sized primitive, and masking with 0xFFFFFFFF stops sign extension.
                val result: ULong = when {
                    nLow != 0 -> {
                        // n fits into Int

                        nextBits(RandomUtils.fastLog2(nLow)).toULong() and (0xFFFFFFFFL).toULong()
                    }
                    // Here n is at least 2^33, so for example 2^34 gives nHigh=4, draws the high
                    // bits, and fills the low 32 bits with a full nextInt.
                    nHigh != 1 -> {
                        // n fits into ULong but not into Long

                        val high = nextBits(RandomUtils.fastLog2(nHigh)).toULong() shl 32
                        val low = nextInt().toULong() and (0xFFFFFFFFL).toULong()

                        high + low
                    }
                    else -> {
                        // n = Long.MAX_VALUE + 1L

                        nextInt().toULong() and (0xFFFFFFFFL).toULong()
                    }
                }
                return result.toLong() + from
            }

            // Rejection sampling
            while (true) {
                // This repeats the Int rejection test using non-negative 63-bit values.
                val bits = nextRawLong().ushr(1)
                val result = bits % n
                if (bits - result + (n - 1) >= 0L) {
                    return from + result
                }
            }
        } else {
            // Fallback
            while (true) {
                // The span overflowed Long, so values are drawn until one lands in range.
                val rnd = nextRawLong()
                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        }
    }

    /**
     * The default random number generator.
     */
    public companion object Default : RandomBase(), Serializable {

        /**
         * Returns a random number generator implementation.
         */
        private val IMPLEMENTATION: RandomBase = platform.Platform.current.defaultRandom()

        /**
         * Java serialization writes SerializedDefault in place of the companion, and its
         * readResolve returns Default, so deserializing yields the same object.
         */
        private fun writeReplace(): Any = SerializedDefault

        public override fun nextBits(bitCount: Int): Int = IMPLEMENTATION.nextBits(bitCount)
        public override fun nextInt(): Int = IMPLEMENTATION.nextInt()
        public override fun nextRawLong(): Long = IMPLEMENTATION.nextRawLong()
        public override fun log2(value: Int): Int = IMPLEMENTATION.log2(value)

        /**
         * Forwarding the range methods as well means any overrides in the implementation are used
         * rather than the base algorithm.
         */
        public override fun nextInt(from: Int, until: Int): Int = IMPLEMENTATION.nextInt(from, until)
        public override fun nextLong(from: Long, until: Long): Long = IMPLEMENTATION.nextLong(from, until)

        private object SerializedDefault : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = RandomBase.Default
        }
    }

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    public abstract fun nextRawLong(): Long

    public abstract fun log2(value: Int): Int

}
