/*
 * Persists tracker log entries in a local SQLite table through EventDbHelper and reads them back
 * later. insert stores each payload Base64-encoded alongside its timestamp. getEntries decodes up
 * to queryLimit rows and rebuilds LogEntry objects, deleting rows that fail to rebuild.
 * deleteEntries removes rows by ID once they are handled. If the helper could not be created, each
 * database method returns 0, -1, an empty list or nothing instead of touching the database.
 */
package app.tracker

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.text.TextUtils
import android.util.Base64
import android.util.Log

class EventStore(context: Context) {
    val dbHelper: EventDbHelper?
    val tableName = "PELRALIN_EVENTS"
    /**
     * Maximum number of rows read per getEntries call; resetQueryLimit restores the default.
     */
    var queryLimit = 2048
    var batchLimit = 100
    fun count(): Int {
        var entries = 0
        if (isUnavailable) return entries
        try {
            // queryNumEntries returns a long, which is narrowed to Int here; any failure leaves
            // the count at 0.
            entries = DatabaseUtils.queryNumEntries(dbHelper!!.readableDatabase, tableName).toInt()
        } catch (e: Exception) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "exception : " + e.message)
        }
        return entries
    }

    @Synchronized
    fun insert(entry: LogEntry): Long {
        // Returns the new row ID, or -1 when the store is unavailable or the insert throws.
        var result: Long = -1
        if (isUnavailable) return result
        try {
            val writableDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()
            contentValues.put("TIMESTAMP", entry.timestamp)
            // The payload is stored as UTF-8 bytes, Base64-encoded without line breaks; getEntries
            // reverses both steps.
            contentValues.put("JSONDATA", Base64.encodeToString(entry.payload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
            result = writableDatabase.insert(tableName, null, contentValues)
        } catch (e: Exception) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "exception : " + e.message)
        }
        return result
    }

    fun deleteEntries(ids: ArrayList<Long>) {
        if (isUnavailable) return
        try {
            // The IDs are written into the SQL text directly, so [3, 7] gives the clause ID IN (3,
            // 7).
            val idsJoined = TextUtils.join(", ", ids)
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "deleteEntries (" + tableName + ") : " + ids.size)
            dbHelper!!.writableDatabase.delete(tableName, "ID IN (" + idsJoined + ")", null)
        } catch (e: Exception) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "exception : " + e.message)
        }
    }

    fun getEntries(): ArrayList<LogEntry> {
        val list = ArrayList<LogEntry>()
        val invalidIds = ArrayList<Long>()
        if (isUnavailable) return list
        var cursor: Cursor? = null
        try {
            // The index-based getters below depend on the table's column order: ID, then
            // TIMESTAMP, then JSONDATA.
            val query = "SELECT * FROM " + tableName + " LIMIT " + queryLimit
            cursor = dbHelper!!.readableDatabase.rawQuery(query, null)!!
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getLong(0)
                    val timestamp = cursor.getLong(1)
                    val decoded = Base64.decode(cursor.getString(2), Base64.NO_WRAP)
                    val data = String(decoded, Charsets.UTF_8)
                    // Rows for which LogEntry.create returns null are not returned; they are
                    // collected for deletion instead.
                    val entry = LogEntry.create(timestamp, data, id, true)
                    if (entry != null) {
                        list.add(entry)
                    } else {
                        invalidIds.add(id)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "exception : " + e.message)
        } finally {
            cursor?.close()
            // This runs even after an exception, so rows already found invalid are still deleted
            // and are not read again on the next call.
            if (invalidIds.isNotEmpty()) {
                deleteEntries(invalidIds)
            }
        }
        if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "getEntries (" + tableName + ") : " + list.size)
        return list
    }

    /**
     * True only when the helper could not be constructed; each data method checks it first.
     */
    val isUnavailable: Boolean
        get() = dbHelper == null

    fun resetQueryLimit() {
        queryLimit = 2048
    }

    fun resetBatchLimit() {
        batchLimit = 100
    }

    init {
        if (TextUtils.isEmpty(tableName)) {
            throw IllegalArgumentException("tableName")
        }
        var helper: EventDbHelper? = null
        try {
            // Passing this lets the helper read tableName, which is already set because property
            // initializers run before this block. A failed construction is swallowed and leaves
            // dbHelper null, so the store becomes unavailable instead of throwing.
            helper = EventDbHelper(context, "pelralin_ext_log_v1.db", this)
        } catch (e: Exception) {
        }
        dbHelper = helper
    }
}
