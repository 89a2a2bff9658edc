/*
 * Dagger-style factory for EventScheduler that holds one Provider per constructor dependency.
 * get() calls each provider and passes the results to newInstance, which invokes the constructor
 * directly. create() is the static entry point that wraps five providers in a new factory.
 * newInstance lets callers that already hold the dependencies skip the providers.
 */
package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  private final Provider<WorkScheduler> workSchedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> guardProvider;

  /**
   * The provider order must match the EventScheduler constructor: Executor, BackendRegistry,
   * WorkScheduler, EventStore, SynchronizationGuard.
   */
  public EventSchedulerFactory(
      Provider<Executor> executor, Provider<BackendRegistry> backends, Provider<WorkScheduler> workScheduler,
          Provider<EventStore> eventStore,
      Provider<SynchronizationGuard> guard) {
    this.executorProvider = executor;
    this.backendsProvider = backends;
    this.workSchedulerProvider = workScheduler;
    this.eventStoreProvider = eventStore;
    this.guardProvider = guard;
  }

  @Override
  public EventScheduler get() {
    // Each get() builds a new EventScheduler; whether the dependencies are shared depends on what
    // the providers return.
    return newInstance(
            executorProvider.get(),
        backendsProvider.get(),
        workSchedulerProvider.get(),
        eventStoreProvider.get(),
        guardProvider.get());
  }

  public static EventSchedulerFactory create(
      Provider<Executor> executor,
      Provider<BackendRegistry> backends,
      Provider<WorkScheduler> workScheduler,
          Provider<EventStore> eventStore,
      Provider<SynchronizationGuard> guard) {
    // The providers are stored here, not called, until get() runs.
    return new EventSchedulerFactory(
        executor, backends, workScheduler, eventStore, guard);
  }

  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard guard) {
    // Arguments are passed by position, so reordering the EventScheduler constructor parameters
    // needs the same change here and in get().
    return new EventScheduler(
        executor, backends, workScheduler, eventStore, guard);
  }
}
