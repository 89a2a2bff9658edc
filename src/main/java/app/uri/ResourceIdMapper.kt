package app.uri

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/** A [Mapper] that maps [Int]s which are valid resource IDs to an Android resource URI. */
internal class ResourceIdMapper : Mapper<Int, Uri> {

    /**
     * Returns null for ids with no resource, so an arbitrary Int is never turned into a Uri.
     */
    override fun map(data: Int, options: Options) = getResourceUri(data, options)

    /**
     * Gets the [Uri] for the resource with the id [resId]. Returns null if there is no
     * valid resource with that id.
     */
    fun getResourceUri(resId: Int, options: Options): Uri? {
        // Return null if there is no valid resource with that id.
        if (!resourceExists(resId, options.context)) return null

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$resId")
    }

    /** Returns true if there is a valid resource with the id [resId] in [context]. */
    private fun resourceExists(resId: Int, context: Context): Boolean {
        // getResourceEntryName throws NotFoundException for unknown ids. That is turned into false
        // instead of propagating.
        return try {
            context.resources.getResourceEntryName(resId) != null
        } catch (_: Resources.NotFoundException) {
            false
        }
    }
}
