/*
 * Buffers log entries in an in-memory deque and mirrors them into EventStore so they outlast the
 * process. enqueue loads stored rows once, trims the deque when it holds 2048 entries, appends the
 * new entry, and then flushEntries writes each entry that has no row id yet. drainBatch pops up to
 * 50 entries from the head and hands them to a consumer. On success it deletes their rows; on
 * failure it puts them back at the head. The mutating methods lock the instance, while size and
 * isEmpty read the deque without the lock.
 */
package app.tracker

import android.content.Context
import android.util.Log
import java.util.ArrayDeque
import kotlin.math.max

/**
 * Keeps pending log entries in memory, backed by EventStore. An entry's rowId holds its
 * storage row id once it is stored, and stays -1 or below until then.
 */
class EventQueue(context: Context) {
    /**
     * The head holds the oldest entries: enqueue offers at the tail, while drainBatch and trim pop
     * from the head.
     */
    val queue = ArrayDeque<LogEntry>()
    val storage = EventStore(context)

    /**
     * This is set at the start of load, so a load that fails partway is not repeated.
     */
    @Volatile
    var loaded = false

    init {
        storage.resetQueryLimit()
        storage.resetBatchLimit()
    }

    fun interface BatchConsumer {
        fun accept(batch: ArrayList<LogEntry>)
    }

    @Synchronized
    fun flushEntries() {
        if (queue.isEmpty()) {
            return
        }
        try {
            queue.forEach { item ->
                if (item.rowId > -1L) return@forEach
                // An insert that throws ends the loop. Entries inserted before it keep their row
                // ids, and the rest are tried on the next flush.
                item.rowId = storage.insert(item)
            }
        } catch (e: Exception) {
            Log.e("PelraLin.e", "failed to flush entries", e)
        }
    }

    @Throws(InterruptedException::class)
    @Synchronized
    fun drainBatch(consumer: BatchConsumer) {
        // A batch holds at most 50 entries. An empty queue gives 0, so the consumer receives an
        // empty list.
        val capacity = this.queue.size.coerceAtMost(50)
        val popLogEntries = ArrayList<LogEntry>(capacity)
        val failedEntries: ArrayList<LogEntry> = ArrayList<LogEntry>(capacity)
        repeat(capacity) {
            try {
                popLogEntries.add(this.queue.pop())
            } catch (_: Exception) {
                return
            }
        }

        try {
            consumer.accept(popLogEntries)
            val ids = ArrayList<Long>(popLogEntries.size)
            // Entries with rowId -1 or below exist only in memory and have no row to delete.
            popLogEntries.forEach { if (it.rowId > -1) ids.add(it.rowId) }
            if (ids.isNotEmpty()) {
                storage.deleteEntries(ids)
            }
        } catch (e: Exception) {
            // An exception from either the consumer or the delete marks the whole batch for retry
            // and is rethrown as InterruptedException.
            popLogEntries.forEach {
                it.retryable = true
            }
            failedEntries.addAll(popLogEntries)
            throw InterruptedException(e.message)
        } finally {
            // Walking backwards with offerFirst keeps the original order: popped a, b, c are
            // offered c, b, a, which leaves a, b, c at the head. Entries flagged dropped are not
            // restored, and on success this list is empty.
            failedEntries.indices.reversed().forEach {
                if (!failedEntries[it].dropped) {
                    this.queue.offerFirst(failedEntries[it])
                }
            }
        }
    }

    @Synchronized
    fun enqueue(logData: ByteArray) {
        if (!loaded) {
            load()
        }
        try {
            // At 2048 entries, trim cuts the deque to 1948 before the new entry is added.
            if (this.queue.size >= 2048) {
                trim()
            }
            val logEntry = LogEntry.LogEntries(logData)
            if (logEntry == null) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.e", "failed to create entry.")
                }
                return
            }
            this.queue.offer(logEntry)
        } catch (_: Exception) {
            return
        }
        // This runs only when the entry was offered, and it writes that entry and any other
        // unstored ones.
        flushEntries()
    }

    fun isEmpty(): Boolean {
        return this.queue.size == 0
    }

    @Synchronized
    fun load() {
        if (loaded) {
            return
        }
        loaded = true
        // A far too large backlog is dropped whole; otherwise the oldest rows are cut.
        if (storage.count() > 8192) {
            if (!storage.isUnavailable) {
                try {
                    storage.dbHelper!!.writableDatabase.delete(storage.tableName, null, null)
                    val message = "deleteAllEntries (${storage.tableName})"
                    if (TrackerLog.debugEnabled) {
                        Log.d("PelraLin.d", message)
                    }
                } catch (e: Exception) {
                    val message = "exception : " + e.message
                    if (TrackerLog.debugEnabled) {
                        Log.d("PelraLin.d", message)
                    }
                }
            }
        } else if (!storage.isUnavailable) {
            val size = storage.count()
            if (size >= storage.queryLimit) {
                try {
                    val database = storage.dbHelper!!.writableDatabase
                    // Enough rows are cut to fall below queryLimit, plus a further batchLimit. For
                    // example, count 1200, queryLimit 1000 and batchLimit 100 give limit 300,
                    // which leaves 900 rows.
                    val limit = max(0, size - storage.queryLimit) + storage.batchLimit
                    val where = "ID IN (SELECT ID FROM ${storage.tableName} LIMIT $limit )"
                    database.delete(storage.tableName, where, null)
                    val message = "truncate (${storage.tableName}) : $limit"
                    if (TrackerLog.debugEnabled) {
                        Log.d("PelraLin.d", message)
                    }
                } catch (e: Exception) {
                    val message = "exception : " + e.message
                    if (TrackerLog.debugEnabled) {
                        Log.d("PelraLin.d", message)
                    }
                }
            }
        }

        try {
            this.queue.addAll(storage.getEntries())
            val message = "load : ${queue.size}"
            if (TrackerLog.debugEnabled) {
                Log.d("PelraLin.e", message)
            }
        } catch (_: Exception) {
        }
    }

    fun size(): Int {
        return this.queue.size
    }

    // Drops the oldest entries so that 1948 remain.
    @Synchronized
    fun trim() {
        // trim is only called from enqueue at a size of 2048 or more, so at least 100 entries are
        // popped here.
        val capacity = this.queue.size - 1948
        val ids = ArrayList<Long>(capacity)
        repeat(capacity) {
            val entry = this.queue.pop()
            if (entry.rowId > -1) {
                ids.add(entry.rowId)
            }
        }
        if (ids.isNotEmpty()) {
            this.storage.deleteEntries(ids)
        }
    }
}
