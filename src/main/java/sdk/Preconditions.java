/*
 * A non-instantiable helper that guards a provider's Context result, returning it unchanged or
 * throwing NullPointerException on null.
 */
package sdk;

import android.content.Context;

public final class Preconditions {
    private Preconditions() {}

    /** Returns the context, or throws when the provider gave none. */
    public static Context requireContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return context;
    }
}
