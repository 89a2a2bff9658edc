/*
 * Combines the application's inject method with the entry points for building activity-retained
 * and service components, giving the singleton-level component one abstract type; it declares
 * nothing of its own.
 */
package com.syralor.global;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractSingletonComponent implements GlobalApplicationComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
