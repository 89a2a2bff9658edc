/*
 * Holds a cart count, left null when the payload omits it.
 */
package com.syralor.global.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class CartCountData(
    val count: Int? = null
)
