package app.heartbeat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide records outside the component container; HeartbeatInfoImpl reads them on each call. */
public final class HeartbeatRecordRegistry {
    private static final HeartbeatRecordRegistry INSTANCE = new HeartbeatRecordRegistry();
    private final Set<HeartbeatRecord> records = Collections.synchronizedSet(new HashSet<>());

    public static HeartbeatRecordRegistry getInstance() {
        return INSTANCE;
    }

    public Set<HeartbeatRecord> getRecords() {
        synchronized (records) {
            return Collections.unmodifiableSet(new HashSet<>(records));
        }
    }
}
