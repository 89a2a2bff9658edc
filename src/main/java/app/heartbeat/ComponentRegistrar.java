/*
 * Supplies the Firebase component list. getComponents always adds the HeartbeatInfo component from
 * HeartbeatInfoImpl, and adds a kotlin HeartbeatRecord when VersionReader returns a non-null
 * string. registerComponent publishes a fixed name/version record into the HeartbeatRecord set.
 * createComponent instead waits until the container supplies a Context, then buildRecord applies
 * the extractor to it to get the version. Both kinds of record land in the set that
 * HeartbeatInfoImpl reads when it builds its header.
 */
package app.heartbeat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/** Loaded by Firebase's component discovery: publishes HeartbeatInfo and the Kotlin runtime version. */
public class ComponentRegistrar implements com.google.firebase.components.ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        List<Component<?>> components = new ArrayList<>();
        components.add(HeartbeatInfoImpl.component());
        String kotlinVersion = VersionReader.getVersionSafely();
        // Null means the runtime version class was missing, so the record is skipped rather than
        // published with a null version.
        if (kotlinVersion != null) {
            components.add(registerComponent("kotlin", kotlinVersion));
        }
        return components;
    }

    public static Component<?> registerComponent(String name, String version) {
        return Component.intoSet(HeartbeatRecord.create(name, version), HeartbeatRecord.class);
    }

    public static Component<?> createComponent(
            final String name, final ContextFunction<Context> extractor) {
        return Component.intoSetBuilder(HeartbeatRecord.class)
                .add(Dependency.required(Context.class))
                .factory(container -> buildRecord(name, extractor, container))
                .build();
    }

    public interface ContextFunction<T> {
        String apply(T t);
    }

    private static HeartbeatRecord buildRecord(
            String name, ContextFunction extractor, ComponentContainer container) {
        final Context applicationContext = container.get(Context.class);
        return HeartbeatRecord.create(name, extractor.apply(applicationContext));
    }
}
