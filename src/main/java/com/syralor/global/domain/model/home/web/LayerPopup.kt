/*
 * Immutable popup state: an isOpened flag plus closeScript, defaulting to not opened.
 */
package com.syralor.global.domain.model.home.web

data class LayerPopup(val closeScript: String = "", val isOpened: Boolean = false)
