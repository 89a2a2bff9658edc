/*
 * Lets the service component fill a GlobalFirebaseMessagingService's fields in one call.
 */
package com.syralor.global.common;

/**
 * The service base casts its service component to this type and calls it once.
 */
public interface CommonInjector {
    void injectService(GlobalFirebaseMessagingService globalFirebaseMessagingService);
}
