/*
 * Wraps a token string. It can pull a named token out of a semicolon-separated cookie string. It
 * can also base64url-decode the second segment of a dot-separated value.
 */
package com.syralor.global.domain.model.token

import android.util.Base64

@JvmInline
value class Token(val value: String) {
    val isEmpty: Boolean
        get() = this == EMPTY

    // Decodes the payload part of a JWT-like value ("header.payload.signature")
    fun decoded(): Token {
        val splitToken = value.split(".")
        // A value with no dot yields EMPTY instead of attempting a decode.
        if (splitToken.size < 2) {
            return EMPTY
        }
        return Token(String(Base64.decode(splitToken[1], Base64.URL_SAFE), Charsets.UTF_8))
    }

    companion object {
        val EMPTY = Token("")

        fun from(cookieText: String, tokenName: TokenName): Token {
            if (cookieText.isEmpty()) {
                return EMPTY
            }

            // For example, "a=1; mss_mac=xyz" splits on ";", then the trimmed name "mss_mac"
            // matches and Token("xyz") is returned. The value keeps only the text after its last
            // "=", and the first matching entry wins.
            return cookieText.split(COOKIE_SEPARATOR).asSequence()
                .filter { tokenName.isEquals(it.split(TOKEN_SEPARATOR).firstOrNull()?.trim()) }
                .map { Token(it.split(TOKEN_SEPARATOR).last()) }
                .toList()
                .firstOrNull() ?: EMPTY
        }

        private const val COOKIE_SEPARATOR = ";"
        private const val TOKEN_SEPARATOR = "="
    }
}
