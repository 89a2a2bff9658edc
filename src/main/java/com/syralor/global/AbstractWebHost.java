package com.syralor.global;

/**
 * Abstract and memberless, so a concrete subclass must implement every listed interface.
 */
public abstract class AbstractWebHost implements vb.d_2, yb.d_2.c_2, bc.a_2 {
}
