package app.heartbeat;

/** Publishes the registered libraries as one header value, e.g. "kotlin/2.1.0 app/1.0". */
public interface HeartbeatInfo {
    String getHeaderValue();
}
