/*
 * Checks each Coil mapper on the URIs it accepts and rejects: file paths, resource ids, named
 * resource URIs and plain strings.
 */
package app.uri

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import coil.request.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UriMappersTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val options = Options(context)

    @Test
    fun mapsTheirUriKinds() {
        val files = FileUriMapper()
        assertEquals(File("/sdcard/a.png"), files.map(Uri.parse("file:///sdcard/a.png"), options))
        assertEquals(File("/data/b.png"), files.map(Uri.parse("/data/b.png"), options))
        // Asset URIs use the file scheme but are not mapped to a File, so the result is null.
        assertNull(files.map(Uri.parse("file:///android_asset/c.png"), options))
        assertNull(files.map(Uri.parse("https://host/d.png"), options))

        val id = android.R.drawable.ic_delete
        assertEquals(Uri.parse("android.resource://${context.packageName}/$id"), ResourceIdMapper().map(id, options))
        // Resource id 0 is not a resource, so it maps to null.
        assertNull(ResourceIdMapper().map(0, options))
        val pkg = context.packageName
        val appName = context.resources.getIdentifier("app_name", "string", pkg)
        // A name-based resource URI, type/name, is rewritten to the id form using the id that
        // getIdentifier finds.
        assertEquals(Uri.parse("android.resource://$pkg/$appName"), AndroidResourceUriMapper().map(Uri.parse("android.resource://$pkg/string/app_name"), options))
        // A URI already in id form is not mapped again.
        assertNull(AndroidResourceUriMapper().map(Uri.parse("android.resource://$pkg/$appName"), options))
        // Plain strings are parsed into a Uri, and only the scheme is asserted.
        assertEquals("content", StringUriMapper().map("content://a/b", options).scheme)
    }
}
