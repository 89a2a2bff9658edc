package com.syralor.global;

import com.syralor.global.common.CommonInjector;

/**
 * Abstract and memberless, so a concrete subclass must implement every listed interface.
 */
public abstract class AbstractCommonHost implements CommonInjector, vb.c_2, bc.a_2 {
}
