/*
 * Writes the field directly, so settingsApi on WebActivity must stay visible to this package
 * rather than private.
 */
package com.syralor.global.ui.home.web;

import app.network.api.SettingsApi;

/**
 * Member injection for WebActivity and its subclasses (HomeActivity, LoginWebActivity).
 */
public final class WebInjector {
    public static void injectSettingsApi(WebActivity instance, SettingsApi settingsApi) {
        instance.settingsApi = settingsApi;
    }
}
