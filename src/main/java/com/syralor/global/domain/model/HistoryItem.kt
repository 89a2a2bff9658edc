/*
 * Identifies an entry by a hash code and a class simple name.
 */
package com.syralor.global.domain.model

data class HistoryItem(
    val hashCode: Int,
    val classSimpleName: String,
)
