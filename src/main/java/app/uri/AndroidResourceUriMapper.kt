package app.uri

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/** A [Mapper] that maps android resource [Uri]s to resource ID Uris. */
internal class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null

        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)

        // The first segment is the type and the second the entry name; isAndroidResourceUri has
        // already required exactly two.
        val (segmentType, entryName) = data.pathSegments
        val resId = resources.getIdentifier(entryName, segmentType, authority)
        // getIdentifier returns 0 when no such resource exists, and check then throws
        // IllegalStateException.
        check(resId != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId")
    }

    private fun isAndroidResourceUri(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !uri.authority.isNullOrBlank() &&
            uri.pathSegments.size == 2
    }
}
