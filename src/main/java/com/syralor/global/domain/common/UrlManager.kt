/*
 * Builds the app's store URLs from a mutable host selection and country code, and classifies
 * incoming URIs against them. Base URLs are recomputed on every read from currentHost, so
 * setCurrentHost and setCountryCode take effect on the next read of any derived URL. A
 * syralor.host system property replaces the store and member hosts and the meta host. The is*Url
 * checks compare only paths, after dropping a leading country segment when AppConfigurationManager
 * reports one, so host and country differences do not affect a match.
 */
package com.syralor.global.domain.common

import android.net.Uri

import com.syralor.global.domain.model.home.my.HostAuth
import com.syralor.global.domain.model.home.my.SettingHost
import com.syralor.global.domain.model.home.my.SettingHostType

import sb.DebugLogger

object UrlManager {
    /**
     * Recomputed from memberBaseUrl on each read, so it follows host changes.
     */
    private val logoutUrl: String
        get() = "$memberBaseUrl/auth/logout"
    const val ABOUT_BLANK_URL = "about:blank"

    /**
     * Source of the environment type and the subdomains for every base URL.
     */
    private var currentHost: SettingHost = SettingHost()
    var hostAuth: HostAuth = HostAuth()

    // Read directly inside this object; only the public getter logs
    private var countryCode: String = ""

    fun getCountryCode(): String {
        DebugLogger.debug("countryCode : $countryCode")
        return countryCode
    }

    fun setCountryCode(code: String) {
        countryCode = code
    }

    fun setCurrentHost(settingHost: SettingHost) {
        currentHost = settingHost
    }

    private fun makeUrl(type: SettingHostType, subDomain: String): String {
        localHost?.let { return it }
        return when (type) {
            SettingHostType.PRODUCTION -> {
                "https://store.example"
            }

            SettingHostType.DEVELOP -> {
                if (subDomain.isEmpty()) "https://dev.store.example" else "https://${subDomain}.dev.store.example"
            }

            SettingHostType.ALPHA -> {
                if (subDomain.isEmpty()) "https://alpha.store.example" else "https://${subDomain}.alpha.store.example"
            }
        }
    }

    /**
     * With countryCode "US" and path "main" this gives base/us/main, and with an empty code
     * base/main.
     */
    private fun makeUrlWithCountryCode(baseUrl: String, path: String): String {
        return if (countryCode.isEmpty()) {
            "$baseUrl/${path}"
        } else {
            "$baseUrl/${countryCode.lowercase()}/$path"
        }
    }

    /**
     * Drops the first path segment when a country is included, e.g. /us/auth/login becomes
     * /auth/login. A null path becomes an empty string.
     */
    private fun removeCountryCode(uri: Uri): String =
        if (AppConfigurationManager.isIncludeCountry(uri))
            "/${uri.pathSegments.drop(1).joinToString("/")}"
        else
            uri.path.orEmpty()

    /**
     * Uses the global subdomain, while memberBaseUrl below uses the member one.
     */
    val globalBaseUrl: String get() = makeUrl(currentHost.type, currentHost.global)

    val memberBaseUrl: String get() = makeUrl(currentHost.type, currentHost.member)

    /**
     * -Dsyralor.host=http://127.0.0.1:PORT points the store, member and meta base URLs at one
     * local server (e.g. the stand-in in stubs/); unset, the hosts below stand.
     */
    val localHost: String? get() = System.getProperty("syralor.host")?.trimEnd('/')

    /**
     * Does not depend on currentHost, only on the local override.
     */
    val metaBaseUrl: String get() = localHost ?: "https://meta.store.example"

    val loginUrl: String get() = "${memberBaseUrl}/auth/login"

    val homeUrl: String get() = makeUrlWithCountryCode(globalBaseUrl, "main")

    val categoryUrl: String get() = makeUrlWithCountryCode(globalBaseUrl, "menu")

    val brandUrl: String get() = makeUrlWithCountryCode(globalBaseUrl, "brand-index")

    val wishUrl: String get() = makeUrlWithCountryCode(globalBaseUrl, "wish")

    val cartUrl: String get() = makeUrlWithCountryCode(globalBaseUrl, "order/cart")

    /**
     * Only paths are compared, so the login path on any host matches.
     */
    fun isLoginUrl(uri: Uri): Boolean =
        removeCountryCode(uri) == removeCountryCode(Uri.parse(loginUrl))

    /**
     * Gives false when the string cannot be turned into a Uri.
     */
    fun isLoginUrl(url: String): Boolean =
        url.parseUri()?.let { isLoginUrl(uri = it) } ?: false

    fun isHomeUrl(uri: Uri): Boolean =
        removeCountryCode(uri) == removeCountryCode(Uri.parse(homeUrl))

    fun isLogoutUrl(url: String): Boolean =
        url.parseUri()?.let { removeCountryCode(it) == removeCountryCode(Uri.parse(logoutUrl)) } ?: false

    /**
     * Needs both host and path. It returns the first NativeType whose path equals the stripped
     * path, or NONE.
     */
    fun isAppConfigNativeURL(uri: Uri): NativeType =
        if (uri.host != null && uri.path != null) {
            val path = removeCountryCode(uri)
            NativeType.entries.firstNotNullOfOrNull { type -> if (path == type.path) type else null } ?: NativeType.NONE
        } else {
            NativeType.NONE
        }

    /**
     * True for the store's host or one of its subdomains; any other host, or null, gives false.
     */
    fun isAppLink(host: String?): Boolean =
        host?.takeIf { it == "store.example" || it.endsWith(".store.example") }?.isNotEmpty() ?: false

    /**
     * Exact, case-sensitive match against three segment names.
     */
    fun shouldSecure(lastPathSegment: String): Boolean =
        lastPathSegment in listOf("payment", "my", "order_list")

    /**
     * A null or other host falls to else and gives NONE.
     */
    fun isDynamicLink(uri: Uri): DynamicLinkType =
        when (uri.host) {
            "app-links.example" -> {
                // A non-empty link query parameter marks the long form. Its absence marks the
                // short form.
                uri.getQueryParameter("link")
                    .isNotNullOrEmpty()
                    .then(DynamicLinkType.LONG)
                    .elseThen(DynamicLinkType.SHORT)
            }

            else -> DynamicLinkType.NONE
        }

    val isHostProduction: Boolean get() = currentHost.type == SettingHostType.PRODUCTION

    /**
     * The property getter already has the JVM name isHostProduction, so this function is renamed
     * to avoid a clashing signature.
     */
    @JvmName("isHostProductionCall") fun isHostProduction(): Boolean = isHostProduction

    enum class DynamicLinkType {
        LONG,
        SHORT,
        NONE
    }

}
