/*
 * Pairs each native screen with its path; NOTIFICATIONS's path starts with MY's, and NONE's is
 * empty.
 */
package com.syralor.global.domain.common

/** Web paths (country segment removed) that open a native screen instead of the web page. */
enum class NativeType(val path: String) {
    CATEGORY("/menu"),
    BRAND("/brand-index"),
    WISH("/wish"),
    MY("/my"),
    NOTIFICATIONS("/my/notifications"),
    NONE(""),
}
