/*
 * Checks resolveContext with two providers. One returns the application context and must get that
 * same instance back; the other returns null and must raise NullPointerException.
 */
package app.context

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContextResolverTest {
    @Test
    fun handsOnTheProvidedContextAndRefusesNone() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertSame(context, ContextResolver.resolveContext(object : ContextProvider { override fun getContext() = context }))
        try {
            ContextResolver.resolveContext(object : ContextProvider { override fun getContext(): Context? = null })
            // Reached only if nothing was thrown; an AssertionError is not a NullPointerException,
            // so the catch below lets it fail the test.
            throw AssertionError("null context handed on")
        } catch (e: NullPointerException) {}
    }
}
