/*
 * Token getters fetch the cookie header for the shop domain and split it on semicolons. Each pair
 * is trimmed and split at its first '=', and the value of the first pair with the wanted name is
 * returned. For "a=1; app_atk=x=y" the access token is "x=y". With no manager, no cookies or no
 * match, the result is an empty string.
 */
package cookie

import android.webkit.CookieManager

/**
 * Access to the WebView cookie store, where the web login leaves the app tokens (app_atk, app_rtk)
 * on the shop domain.
 */
object CookieHelper {
    private const val DOMAIN = ".shop.example"

    /** Null when no WebView is installed (CookieManager.getInstance() then throws). */
    fun getCookieManager(): CookieManager? = try {
        CookieManager.getInstance()
    } catch (e: Exception) {
        null
    }

    fun getAccessToken(): String = getCookie("app_atk")

    fun getRefreshToken(): String = getCookie("app_rtk")

    private fun getCookie(name: String): String =
        getCookieManager()?.getCookie(DOMAIN).orEmpty().split(";")
            .map { it.trim().split("=", limit = 2) }
            .firstOrNull { it.first() == name }?.getOrNull(1).orEmpty()
}
