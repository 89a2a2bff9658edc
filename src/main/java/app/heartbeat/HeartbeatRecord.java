package app.heartbeat;

/** One "name/version" entry of the heartbeat header. */
public final class HeartbeatRecord {
    private final String name;
    private final String version;

    private HeartbeatRecord(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static HeartbeatRecord create(String name, String version) {
        return new HeartbeatRecord(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
