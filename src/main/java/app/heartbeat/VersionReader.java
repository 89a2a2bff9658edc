package app.heartbeat;

import kotlin.KotlinVersion;

public final class VersionReader {
    // Returns null when the runtime version class is not available.
    public static String getVersionSafely() {
        // NoClassDefFoundError is an Error, so a catch of Exception would not handle the absent
        // class.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
