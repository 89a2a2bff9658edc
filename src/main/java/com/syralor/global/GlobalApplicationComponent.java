/*
 * Declares the single method that injects dependencies into GlobalApplication.
 */
package com.syralor.global;

public interface GlobalApplicationComponent {
    void inject(GlobalApplication globalApplication);
}
