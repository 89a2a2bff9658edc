/*
 * Captures System.out and checks that info, warn and error each print one line, in call order.
 */
package app.logging

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class ConsoleLoggerTest {
    @Test
    fun printsInfoAndAbove() {
        val out = ByteArrayOutputStream()
        val saved = System.out
        System.setOut(PrintStream(out, true))
        try {
            ConsoleLogger.getInstance().info("i")
            ConsoleLogger.getInstance().warn("w")
            ConsoleLogger.getInstance().error("e")
        } finally { System.setOut(saved) }
        assertEquals(listOf("i", "w", "e"), out.toString().lines().filter { it.isNotEmpty() })
    }
}
