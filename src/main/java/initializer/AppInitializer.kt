/*
 * A single hook from which network setup collects extra OkHttp interceptors to attach.
 */
package initializer

import okhttp3.Interceptor

/** Extra OkHttp interceptors of debug tools for every client (NetworkModule); this build has none. */
object AppInitializer {
    fun interceptors(): Iterable<Interceptor> = emptyList()
}
