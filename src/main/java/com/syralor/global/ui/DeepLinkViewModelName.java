/*
 * Returns a fixed, fully qualified class name, which DeepLinkViewModelKey hands out.
 */
package com.syralor.global.ui;

/**
 * The name is a literal, so renaming or moving DeepLinkViewModel leaves it stale.
 */
public final class DeepLinkViewModelName {
    public static String getName() {
        return "com.syralor.global.ui.DeepLinkViewModel";
    }
}
