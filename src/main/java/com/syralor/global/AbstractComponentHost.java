package com.syralor.global;

/**
 * Abstract and memberless, so a concrete subclass must implement every listed interface.
 */
public abstract class AbstractComponentHost implements GlobalApplicationComponent,
        dagger.hilt.android.internal.managers.b_2.b_3, dagger.hilt.android.internal.managers.f_2.a_2, bc.a_2 {
}
