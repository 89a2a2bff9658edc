/*
 * Names cookie tokens. Both toString and isEquals use the lowercased enum name, so matching
 * ignores case.
 */
package com.syralor.global.domain.model.token

import java.util.Locale

enum class TokenName {
    MSS_MAC,
    ;

    fun isEquals(value: String?): Boolean {
        return toString().lowercase(Locale.ROOT) == value?.lowercase(Locale.ROOT)
    }

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }
}
