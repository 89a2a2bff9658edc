package app.uri

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/** A [Mapper] that maps [String]s to [Uri]s. */
internal class StringUriMapper : Mapper<String, Uri> {
    /**
     * Every string maps, because Uri.parse does not validate its input.
     */
    override fun map(data: String, options: Options): Uri {
        return Uri.parse(data)
    }
}
