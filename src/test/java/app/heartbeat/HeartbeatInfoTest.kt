/*
 * Builds a Firebase component runtime with the app's registrar, a Context and one named library
 * component. It then checks that HeartbeatInfo's header lists each library as name/version,
 * separated by spaces.
 */
package app.heartbeat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HeartbeatInfoTest {
    @Test
    fun userAgentPublisherReportsTheRegisteredLibraries() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val runtime = ComponentRuntime.builder(Runnable::run)
            .addComponentRegistrar(ComponentRegistrar())
            .addComponent(Component.of(context, Context::class.java))
            .addComponent(ComponentRegistrar.createComponent("app") { it.packageName })
            .build()
        runtime.initializeEagerComponents(true)
        val header = runtime.get(HeartbeatInfo::class.java).headerValue
        // The header is compared as a set because its order is not asserted. The kotlin entry must
        // come from the registrar itself, and the app entry from the component added above.
        assertEquals(setOf("kotlin/${KotlinVersion.CURRENT}", "app/${context.packageName}"), header.split(' ').toSet())
        assertEquals(KotlinVersion.CURRENT.toString(), VersionReader.getVersionSafely())
    }
}
