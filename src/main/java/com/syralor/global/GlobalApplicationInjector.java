/*
 * Assigns a HostApi directly to the application's hostApi field, without any null check.
 */
package com.syralor.global;

import app.network.api.HostApi;

public final class GlobalApplicationInjector {

    public static void injectHostApi(GlobalApplication instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
