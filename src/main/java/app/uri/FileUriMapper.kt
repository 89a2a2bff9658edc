@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.uri

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import coil.util.firstPathSegment
import coil.util.isAssetUri
import java.io.File

/** A [Mapper] that maps [Uri]s which represent a file on disk to a [File]. */
internal class FileUriMapper : Mapper<Uri, File> {

    /**
     * Returns null, leaving the Uri unmapped, unless it is an absolute path with either no scheme
     * or the 'file' scheme.
     */
    override fun map(data: Uri, options: Options): File? {
        if (!isFilePath(data)) return null

        // Unwrap 'file:' URIs.
        val uri = if (data.scheme != null) data.buildUpon().scheme(null).build() else data
        // Only the scheme is removed; the rest of the Uri string becomes the File path.
        return File(uri.toString())
    }

    private fun isFilePath(uri: Uri): Boolean {
        val isAsset = isAssetUri(uri)

        // A Uri with no scheme at all can still count as a file path here.
        return when {
            isAsset -> false
            // Any URI with a scheme other than 'file' is not valid.
            uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE -> {
                false
            }
            // The path must be absolute and have a first segment.
            else -> uri.path.orEmpty().startsWith('/') && uri.firstPathSegment != null
        }
    }
}
