/*
 * Builds the scheduler through EventSchedulerFactory with proxy fakes that record every interface
 * call by method name. It then schedules one event for a registered backend and one for an unknown
 * backend. The known backend adds metadata to the event, the store persists the decorated event,
 * and work is scheduled; the unknown backend yields IllegalArgumentException through the callback.
 */
package app.transport

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import javax.inject.Provider

class EventSchedulerTest {
    /**
     * Shared by all the proxies, so its order is the call order across interfaces.
     */
    private val calls = mutableListOf<String>()

    /**
     * Turns any interface T into a dynamic proxy that records the method name and returns what
     * answer computes. A null args array, which a no-argument method gets, becomes empty.
     */
    private inline fun <reified T> recorder(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += m.name; answer(m.name, args ?: emptyArray())
        } as T

    @Test
    fun schedulesThroughTheRegisteredBackendAndReportsUnknownOnes() {
        val backend = recorder<TransportBackend> { _, a -> (a[0] as EventInternal).toBuilder().addMetadata("decorated", "yes").build() }
        var persisted: EventInternal? = null
        val store = recorder<EventStore> { name, a -> if (name == "persist") persisted = a[1] as EventInternal; null }
        val scheduler = EventSchedulerFactory.create(
            Provider { java.util.concurrent.Executor { it.run() } },
            Provider { recorder<BackendRegistry> { _, a -> if (a[0] == "cct") backend else null } },
            Provider { recorder<WorkScheduler> { _, _ -> null } },
            Provider { store },
            Provider { recorder<SynchronizationGuard> { _, a -> (a[0] as SynchronizationGuard.CriticalSection<*>).execute() } }).get()
        val event = EventInternal.builder().setTransportName("t").setEventMillis(1).setUptimeMillis(2)
            .setEncodedPayload(EncodedPayload(Encoding.of("json"), byteArrayOf(1))).build()
        val results = mutableListOf<Exception?>()

        scheduler.schedule(TransportContext.builder().setBackendName("cct").build(), event) { results += it }
        scheduler.schedule(TransportContext.builder().setBackendName("none").build(), event) { results += it }

        assertNull(results[0])
        assertEquals("yes", persisted!!.get("decorated"))
        // The registry lookup for cct is followed by decorate, the critical section, persist and
        // the work schedule. The second lookup, for none, ends the calls.
        assertEquals(listOf("get", "decorate", "runCriticalSection", "persist", "schedule", "get"), calls)
        assertTrue(results[1] is IllegalArgumentException)
    }
}
