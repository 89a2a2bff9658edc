package app.uri

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import coil.request.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UriMappersTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val options = Options(context)

    @Test
    fun mapsTheirUriKinds() {
        val files = FileUriMapper()
        assertEquals(File("/sdcard/a.png"), files.map(Uri.parse("file:///sdcard/a.png"), options))
        assertEquals(File("/data/b.png"), files.map(Uri.parse("/data/b.png"), options))
        assertNull(files.map(Uri.parse("file:///android_asset/c.png"), options))
        assertNull(files.map(Uri.parse("https://host/d.png"), options))

        val id = android.R.drawable.ic_delete
        assertEquals(Uri.parse("android.resource://${context.packageName}/$id"), ResourceIdMapper().map(id, options))
        assertNull(ResourceIdMapper().map(0, options))
        assertEquals(Uri.parse("android.resource://android/$id"), AndroidResourceUriMapper().map(Uri.parse("android.resource://android/drawable/ic_delete"), options))
        assertNull(AndroidResourceUriMapper().map(Uri.parse("android.resource://android/$id"), options))
        assertEquals("content", StringUriMapper().map("content://a/b", options).scheme)
    }
}
