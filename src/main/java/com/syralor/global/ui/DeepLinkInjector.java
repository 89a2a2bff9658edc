package com.syralor.global.ui;

import com.syralor.global.domain.usecase.preferences.GetForceUpdateUseCase;

import usecase.LinkTargetUseCase;
import usecase.LinkUseCase;

/**
 * Member injection for DeepLinkActivity: each method sets one field directly.
 */
public final class DeepLinkInjector {
    public static void injectLinkUseCase(DeepLinkActivity instance, LinkUseCase linkUseCase) {
        instance.getMaintenanceService = linkUseCase;
    }

    public static void injectLinkTargetUseCase(DeepLinkActivity instance, LinkTargetUseCase linkTargetUseCase) {
        instance.getMaintenanceServiceTest = linkTargetUseCase;
    }

    public static void injectGetForceUpdateUseCase(DeepLinkActivity instance, GetForceUpdateUseCase getForceUpdateUseCase) {
        instance.getForceUpdateUseCase = getForceUpdateUseCase;
    }
}
