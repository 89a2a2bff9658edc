/*
 * Keeps WebViewModel's fully qualified class name as a constant string for WebViewModelKey.
 */
package com.syralor.global.ui.home.web;

/**
 * The name is a literal, so renaming or moving WebViewModel leaves it stale.
 */
public final class WebViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.home.web.WebViewModel";
    }
}
