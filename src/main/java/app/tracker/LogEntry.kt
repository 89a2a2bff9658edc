/*
 * Holds one tracked payload with its timestamp, database row id and retry flag, and turns batches
 * of entries into a JSON array for upload. Entries are built through create or fromBytes, which
 * return null for empty or oversized payloads. toJsonArray stamps each object with the send time
 * and marks the events of retryable entries. It also sets dropped on entries whose payload is not
 * a usable JSON object, and entries already dropped are skipped on every later call.
 */
package app.tracker

import android.util.Log

import java.nio.charset.Charset
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class LogEntry(val timestamp: Long, val payload: String, rowId: Long, retryable: Boolean) {
    /**
     * Volatile so a row id assigned on one thread is seen by others reading the entry.
     */
    @Volatile
    private var storedRowId = 0L
    var retryable: Boolean = false
    @Volatile
    var dropped: Boolean = false

    var rowId: Long
        get() = storedRowId
        set(value) { storedRowId = value }

    init {
        this.storedRowId = rowId
        this.retryable = retryable
    }

    companion object LogEntries {
        /**
         * Lets LogEntry(bytes) be written like a constructor call; LogEntry(null) returns null.
         */
        operator fun invoke(bytes: ByteArray?): LogEntry? = fromBytes(bytes)

        fun toJsonArray(entries: ArrayList<LogEntry>) : JSONArray {
            // One send time is shared by every object in the batch and is raised to at least
            // 2222222222.
            val currentTime = maxOf(System.currentTimeMillis(), 2222222222L)
            return JSONArray().apply {
                for (entry in entries) {
                    if (entry.dropped) continue

                    try {
                        val jsonObject = JSONObject(entry.payload)
                        // "{}" parses but has no keys, so it is dropped here; text that is not a
                        // JSON object throws and is dropped in the catch below.
                        if (jsonObject.length() > 0) {
                            jsonObject.put("send_ts", currentTime)

                            if (entry.retryable) {
                                // A retryable payload without an "evts" array throws here, so the
                                // whole entry is dropped rather than sent unmarked.
                                val events = jsonObject.get("evts") as JSONArray
                                for (i in 0 until events.length()) {
                                    events.getJSONObject(i).put("nlog_retry", 1)
                                }
                            }
                            put(jsonObject)
                        } else {
                            entry.dropped = true
                            Log.e("PelraLin.g", "entry object is invalid.")
                        }
                    } catch (ex: Exception) {
                        entry.dropped = true
                        if (TrackerLog.debugEnabled) {
                            Log.w("PelraLin.g", "invalid bytes of event received. ignore it.", ex)
                        }
                    }
                }
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.g", "toJSONArray : ${length()}")
                }
            }
        }

        private val CHARSET = Charset.forName("utf-8")
        /**
         * 100 KiB, i.e. 102,400; create compares it to the character count, fromBytes to the byte
         * count.
         */
        private const val MAX_DATA_SIZE = 1024*100

        fun create(timestamp: Long, payload: String, rowId: Long, retryable: Boolean): LogEntry? {
            if (payload.isEmpty()) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.g", "data is empty.")
                }
                return null
            }

            // A payload of 102,400 characters is accepted; 102,401 returns null.
            if(payload.length > MAX_DATA_SIZE) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.g", "bytes is too long.")
                }
                return null
            }

            return LogEntry(timestamp, payload, rowId, retryable)
        }

        fun fromBytes(bytes: ByteArray?) : LogEntry? {
            if (bytes == null) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.g", "bytes is null.")
                }
                return null
            }
            if (bytes.size > MAX_DATA_SIZE) {
                if (TrackerLog.debugEnabled) {
                    Log.d("PelraLin.g", "bytes is too long.")
                }
                return null
            }
            // Bytes are decoded as UTF-8, and create then rejects an empty result, so an empty
            // array also gives null.
            val currentTime = System.currentTimeMillis()
            // The entry is stamped with the current time, has no row id (-1) and is not
            // retryable.
            return create(currentTime, String(bytes, CHARSET), -1, false)
        }
    }
}
