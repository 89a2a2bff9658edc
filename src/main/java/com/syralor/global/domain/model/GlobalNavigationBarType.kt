/*
 * Maps names to navigation-bar entries and edits strings that list entries separated by ", ". A
 * list can be parsed, have an entry added or removed, and be written back in lowercase.
 */
package com.syralor.global.domain.model

enum class GlobalNavigationBarType {
    HOME,
    SEARCH,
    BRANDS,
    WISH,
    MY;

    companion object {
        fun GlobalNavigationBarType.lowercase() = name.lowercase()

        /**
         * Case-insensitive name match. An unknown name gives null.
         */
        fun findByType(type: String): GlobalNavigationBarType? = entries.find {
            it.lowercase() == type.lowercase()
        }

        fun getGlobalNavigationBarTypeByOrdinal(ordinal: Int): GlobalNavigationBarType? {
            return entries.getOrNull(ordinal)
        }

        /**
         * The separator must be exactly ", ". With "home,wish" the single token matches nothing
         * and the list is empty.
         */
        fun convertTo(gnbTypeText: String): List<GlobalNavigationBarType> {
            return when {
                gnbTypeText.isEmpty() -> emptyList()
                else -> gnbTypeText.split(", ").mapNotNull { findByType(it) }
            }
        }

        /**
         * Example: "home, wish" plus "MY" gives "home, wish, my". Adding "home" gives "home, wish"
         * because distinct removes the repeat. An unknown type returns src unchanged. The default
         * joinToString separator matches the split.
         */
        fun appendGnbBadge(src: String, type: String): String {
            val badgedType = findByType(type) ?: return src
            return src
                .split(", ")
                .mapNotNull { findByType(it) }
                .toMutableList()
                .apply { add(badgedType) }
                .distinct()
                .joinToString { it.lowercase() }
        }

        /**
         * Example: "home, wish" minus "WISH" gives "home". An unknown type returns src as given.
         */
        fun removeGnbBadge(src: String, type: String): String {
            val badgedType = findByType(type) ?: return src
            return src
                .split(", ")
                .mapNotNull { findByType(it) }
                .toMutableList()
                .apply { remove(badgedType) }
                .distinct()
                .joinToString { it.lowercase() }
        }
    }
}
