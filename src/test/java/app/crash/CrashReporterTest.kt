/*
 * Checks that reports are ignored until enable is called, and that afterwards the reporting source
 * is marked as shielded.
 */
package app.crash

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashReporterTest {
    @Test
    fun reportsOnlyOnceEnabledAndShieldsTheSource() {
        val before = Any()
        CrashReporter.report(RuntimeException("x"), before)
        assertFalse(CrashReporter.isShielded(before))
        // Order matters here: one report comes before enable and one after.
        CrashReporter.enable()
        val src = Any()
        CrashReporter.report(RuntimeException("y"), src)
        assertTrue(CrashReporter.isShielded(src))
    }
}
