/*
 * Builds the heartbeat header value from registered HeartbeatRecords. component() declares a
 * dependency on the whole HeartbeatRecord set, and its factory passes that set and the
 * HeartbeatRecordRegistry instance to the constructor. The constructor serializes the set once and
 * keeps the string. getHeaderValue then appends the registry's current records on each call, so
 * records added to the registry later still appear while the set part stays fixed.
 */
package app.heartbeat;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class HeartbeatInfoImpl implements HeartbeatInfo {

    private final HeartbeatRecordRegistry heartbeatSource;
    private final String heartbeatHeader;

    HeartbeatInfoImpl(Set<HeartbeatRecord> records, HeartbeatRecordRegistry source) {
        this.heartbeatHeader = serialize(records);
        this.heartbeatSource = source;
    }

    public static Component<HeartbeatInfo> component() {
        return Component.builder(HeartbeatInfo.class)
                .add(Dependency.setOf(HeartbeatRecord.class))
                .factory(container -> create(container))
                .build();
    }

    private static HeartbeatInfo create(ComponentContainer container) {
        return new HeartbeatInfoImpl(
                container.setOf(HeartbeatRecord.class),
                HeartbeatRecordRegistry.getInstance());
    }

    // Joins the records as "name/version" entries separated by spaces.
    private static String serialize(Set<HeartbeatRecord> records) {
        StringBuilder combinedValue = new StringBuilder();

        // Entry order follows the set's iteration order. An empty set yields "".
        for (Iterator<HeartbeatRecord> iterator = records.iterator(); iterator.hasNext(); ) {
            HeartbeatRecord record = iterator.next();
            combinedValue.append(record.getName()).append('/').append(record.getVersion());
            if (iterator.hasNext()) {
                combinedValue.append(' ');
            }
        }

        return combinedValue.toString();
    }

    @Override
    public String getHeaderValue() {
        // With no registry records the cached string is returned alone, which avoids a trailing
        // space; for example, a cached "x/1" and one registry record y/2 give "x/1 y/2".
        if (heartbeatSource.getRecords().isEmpty()) {
            return heartbeatHeader;
        }
        return heartbeatHeader + ' ' + serialize(heartbeatSource.getRecords());
    }
}
