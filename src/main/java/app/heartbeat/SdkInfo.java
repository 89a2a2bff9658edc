package app.heartbeat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide records outside the component container; HeartbeatInfoImpl reads them on each call. */
public final class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();
    private final Set<HeartbeatRecord> records = Collections.synchronizedSet(new HashSet<>());

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public Set<HeartbeatRecord> getRecords() {
        synchronized (records) {
            return Collections.unmodifiableSet(new HashSet<>(records));
        }
    }
}
