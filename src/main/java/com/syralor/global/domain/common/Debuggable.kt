package com.syralor.global.domain.common

/** Debug build switch; this Maven build is a debug build unless -Dsyralor.debug=false. */
val DEBUGGABLE: Boolean = System.getProperty("syralor.debug", "true").toBoolean()
