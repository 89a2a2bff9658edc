/*
 * Bundles a Uri with an AppHostType as one immutable value.
 */
package com.syralor.global.domain.model

import android.net.Uri

data class AppScheme(
    val type: AppHostType,
    val uri: Uri
)
