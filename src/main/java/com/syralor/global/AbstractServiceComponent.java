/*
 * Joins the common injector interface with Hilt's service component into one abstract type without
 * members.
 */
package com.syralor.global;

import com.syralor.global.common.CommonInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractServiceComponent implements CommonInjector, ServiceComponent, GeneratedComponent {
}
