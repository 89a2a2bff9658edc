package sdk;

import android.content.Context;

public final class SdkInfo {
    private SdkInfo() {}

    /** Returns the context, or throws when the provider gave none. */
    public static Context requireContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return context;
    }
}
