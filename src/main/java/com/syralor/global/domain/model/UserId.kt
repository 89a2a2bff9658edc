/*
 * Wraps a user id string taken from a token's JSON payload, with EMPTY marking absence.
 */
package com.syralor.global.domain.model

import com.syralor.global.domain.common.parseJson
import com.syralor.global.domain.model.token.Token

@JvmInline
value class UserId(val value: String) {

    fun isEmpty(): Boolean {
        // Equality compares the wrapped string, so any UserId("") counts as empty.
        return this == EMPTY
    }

    companion object {
        val EMPTY = UserId("")

        // Reads the user's hash id from the decoded token's JSON payload.
        fun from(decodedToken: Token): UserId {
            if (decodedToken.isEmpty) return EMPTY

            val userInfoCookie: UserInfoCookie? = decodedToken.value.parseJson()

            // A null parse result gives EMPTY, and a missing hashId gives UserId(""), which also
            // equals EMPTY.
            return userInfoCookie?.hashId?.let { UserId(it) } ?: EMPTY
        }
    }
}
