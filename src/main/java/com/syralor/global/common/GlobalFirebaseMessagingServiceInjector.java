/*
 * Static setters that fill a GlobalFirebaseMessagingService's package-visible fields: the
 * device-information use case goes into updateDeviceInformationUseCase and the preferences
 * repository into preferencesStorage.
 */
package com.syralor.global.common;

import com.syralor.global.domain.usecase.member.UpdateDeviceInformationUseCase;

import repository.PreferencesRepository;

/**
 * Member injection for GlobalFirebaseMessagingService.
 */
public final class GlobalFirebaseMessagingServiceInjector {
    public static void injectUpdateDeviceInformationUseCase(GlobalFirebaseMessagingService instance, UpdateDeviceInformationUseCase useCase) {
        instance.updateDeviceInformationUseCase = useCase;
    }

    public static void injectPreferencesRepository(GlobalFirebaseMessagingService instance, PreferencesRepository preferencesRepository) {
        instance.preferencesStorage = preferencesRepository;
    }
}
