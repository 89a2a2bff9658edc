/*
 * Declares an empty final class with no fields, methods or constructors declared.
 */
package com.syralor.global;

public final class ReservedCharlie {
}
