package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

/**
 * Each get builds a new EventScheduler, resolving every provider at that moment; nothing is cached
 * here.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  private final Provider<WorkScheduler> storageProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> workSchedulerProvider;

  /**
   * The provider order must match the EventScheduler constructor: Executor, BackendRegistry,
   * WorkScheduler, EventStore, SynchronizationGuard. Swapping the two scheduler-named arguments
   * breaks type matching only if their types differ.
   */
  public EventSchedulerFactory(
      Provider<Executor> executor, Provider<BackendRegistry> backends, Provider<WorkScheduler> storage,
          Provider<EventStore> eventsStore,
      Provider<SynchronizationGuard> workScheduler) {
    this.executorProvider = executor;
    this.backendsProvider = backends;
    this.storageProvider = storage;
    this.eventStoreProvider = eventsStore;
    this.workSchedulerProvider = workScheduler;
  }

  @Override
  public EventScheduler get() {
    return newInstance(
            executorProvider.get(),
        backendsProvider.get(),
        storageProvider.get(),
        eventStoreProvider.get(),
        workSchedulerProvider.get());
  }

  /**
   * Only wraps the providers; none of them is resolved until get is called.
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executor,
      Provider<BackendRegistry> backends,
      Provider<WorkScheduler> storage,
          Provider<EventStore> eventsStore,
      Provider<SynchronizationGuard> workScheduler) {
    return new EventSchedulerFactory(
        executor, backends, storage, eventsStore, workScheduler);
  }

  /**
   * Builds directly from resolved instances, bypassing the providers.
   */
  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler storage,
      EventStore eventsStore,
      SynchronizationGuard workScheduler) {
    return new EventScheduler(
        executor, backends, storage, eventsStore, workScheduler);
  }
}
