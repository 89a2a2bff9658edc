package app.heartbeat;

import app.runtime.RuntimeVersion;

public final class VersionReader {
    // Returns null when the runtime version class is not available.
    public static String getVersionSafely() {
        // NoClassDefFoundError is an Error, so a catch of Exception would not handle the absent
        // class.
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
