package com.syralor.global;

/**
 * Abstract and memberless, so a concrete subclass must implement every listed interface.
 */
public abstract class AbstractServiceHost implements vb.b_2, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, bc.a_2 {
}
