/*
 * Schedules transport events off the caller's thread. schedule hands the work to the executor, and
 * scheduleEvent looks up the backend named by the TransportContext and lets that backend decorate
 * the event. Then, under the SynchronizationGuard, it persists the event to the EventStore and
 * asks the WorkScheduler for a job. The callback receives null on success or the exception on
 * failure, and it runs on the executor's thread.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements Scheduler {
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final BackendRegistry backends;
    private final WorkScheduler workScheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public EventScheduler(Executor executor, BackendRegistry backends, WorkScheduler workScheduler, EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backends = backends;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(final TransportContext transportContext, final EventInternal event, final TransportScheduleCallback callback) {
        executor.execute(
                () -> scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(final TransportContext transportContext, final TransportScheduleCallback callback, EventInternal event) {
        try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // An unknown backend name is reported to the callback as an IllegalArgumentException,
            // and nothing is stored.
            if (backend == null) {
                String error = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(error);
                callback.onSchedule(new IllegalArgumentException(error));
                return;
            }
            final EventInternal transformedEvent = backend.decorate(event);
            // Persisting and job scheduling run inside one critical section, so both happen
            // together under the guard; success is reported only after it returns.
            guard.runCriticalSection(() -> storeEvent(transportContext, transformedEvent));
            callback.onSchedule(null);
        } catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            callback.onSchedule(ex);
        }
    }

    private Object storeEvent(TransportContext transportContext, EventInternal transformedEvent) {
        eventStore.persist(transportContext, transformedEvent);
        workScheduler.schedule(transportContext, 1);
        // The null return exists only because the critical-section callback must yield a value.
        return null;
    }

}
