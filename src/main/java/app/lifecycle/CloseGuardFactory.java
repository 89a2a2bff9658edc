/*
 * Wraps construction of an android.util.CloseGuard behind a static create method.
 */
package app.lifecycle;

import android.util.CloseGuard;

public final class CloseGuardFactory {
  public static CloseGuard create() {
    return new CloseGuard();
  }
}
