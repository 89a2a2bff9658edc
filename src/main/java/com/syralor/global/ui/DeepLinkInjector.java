/*
 * Static setters that fill a DeepLinkActivity's package-visible fields with its maintenance,
 * maintenance-test and force-update use cases.
 */
package com.syralor.global.ui;

import com.syralor.global.domain.usecase.preferences.GetForceUpdateUseCase;

import usecase.DeepLinkMaintenanceTestUseCase;
import usecase.DeepLinkMaintenanceUseCase;

/**
 * Member injection for DeepLinkActivity: each method sets one field directly.
 */
public final class DeepLinkInjector {
    public static void injectDeepLinkMaintenanceUseCase(DeepLinkActivity instance, DeepLinkMaintenanceUseCase deepLinkMaintenanceUseCase) {
        // The maintenance use case is stored in the field named getMaintenanceService.
        instance.getMaintenanceService = deepLinkMaintenanceUseCase;
    }

    public static void injectDeepLinkMaintenanceTestUseCase(DeepLinkActivity instance, DeepLinkMaintenanceTestUseCase deepLinkMaintenanceTestUseCase) {
        // The test variant goes into getMaintenanceServiceTest, a separate field.
        instance.getMaintenanceServiceTest = deepLinkMaintenanceTestUseCase;
    }

    public static void injectGetForceUpdateUseCase(DeepLinkActivity instance, GetForceUpdateUseCase getForceUpdateUseCase) {
        instance.getForceUpdateUseCase = getForceUpdateUseCase;
    }
}
