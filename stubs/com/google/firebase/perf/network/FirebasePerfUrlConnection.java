// Stand-in for firebase-perf's FirebasePerfUrlConnection (firebase-perf is not served here).
// Performance tracing is out of scope: instrument() hands the connection back to be used as is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        // The real instrument wraps HttpURLConnection and HttpsURLConnection for tracing; this one
        // returns every connection unwrapped.
        return connection;
    }
}
