/*
 * Keeps OkHttp cookies in the WebView cookie manager: responses write each cookie under the
 * request URL and flush it to disk, and requests read the stored Cookie header back.
 */
package com.syralor.global.common

import cookie.CookieHelper
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** The API clients' cookie jar: the WebView cookie store, so API calls and web pages share the login. */
class WebViewCookieJar : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val manager = CookieHelper.getCookieManager() ?: return
        cookies.forEach { manager.setCookie(url.toString(), it.toString()) }
        manager.flush()
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Entries parse as bare name=value pairs, so they come back as host-only session cookies;
        // unparsable ones are dropped, and with no manager, none are sent.
        val header = CookieHelper.getCookieManager()?.getCookie(url.toString()) ?: return emptyList()
        return header.split(";").mapNotNull { Cookie.parse(url, it.trim()) }
    }
}
