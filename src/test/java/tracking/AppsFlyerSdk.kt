/*
 * Swaps AppsFlyer's process-wide SDK instance for a fresh one between tests.
 */
package tracking

/**
 * AppsFlyer's SDK is one object for the process (in 6.13.0 the static `AFb1vSDK.d`), and it keeps the
 * Application it was first started with, and that application's preferences, for good. Robolectric gives each
 * test a new Application in the same JVM: a test that starts the SDK puts a new one in its place when it ends,
 * or a later test's SDK goes on recording into the ended test's application.
 */
object AppsFlyerSdk {
    fun reset() {
        val sdk = Class.forName("com.appsflyer.internal.AFb1vSDK")
        // d is static, so set takes null as its target; a missing class, field or constructor
        // throws.
        sdk.getDeclaredField("d").apply { isAccessible = true }.set(null, sdk.getDeclaredConstructor().newInstance())
    }
}
