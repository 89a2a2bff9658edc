/*
 * Round-trips a FavaDiagnosticsEntity through a Parcel. The bytes the gms class writes are read
 * back by FavaDiagnosticsEntityCreator and must marshal again to the same bytes.
 */
package app.parcel

import android.os.Parcel
import com.google.android.gms.common.server.FavaDiagnosticsEntity
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavaDiagnosticsEntityCreatorTest {
    private fun bytesOf(entity: FavaDiagnosticsEntity): ByteArray =
        Parcel.obtain().run { entity.writeToParcel(this, 0); marshall().also { recycle() } }

    @Test
    fun readsTheEntityGmsWrote() {
        val original = FavaDiagnosticsEntity(1, "diagnostics", 7)
        val parcel = Parcel.obtain()
        val bytes = bytesOf(original)
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end, so rewinding to 0 lets createFromParcel read
        // from the start.
        parcel.setDataPosition(0)
        assertArrayEquals(bytes, bytesOf(FavaDiagnosticsEntityCreator().createFromParcel(parcel)))
    }
}
