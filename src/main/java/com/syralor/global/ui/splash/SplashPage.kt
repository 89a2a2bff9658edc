/*
 * Adding a value breaks any exhaustive when over SplashPage until that when handles it.
 */
package com.syralor.global.ui.splash

/** The page the splash shows: the splash image, or one of the first-run pages. */
enum class SplashPage {
    SPLASH,
    SHIPPING_PREFERENCES,
    NOTIFICATION_PREFERENCES,
}
