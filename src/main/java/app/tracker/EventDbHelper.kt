/*
 * Creates and upgrades the SQLite table that EventStore uses for events, taking the table name
 * from the store passed in. The schema version is fixed at 1. An upgrade drops the table and
 * recreates it empty, so stored rows are lost. Exceptions in both paths are caught and ignored.
 */
package app.tracker

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class EventDbHelper(context: Context, dbName: String, eventStore: EventStore) : SQLiteOpenHelper(context, dbName, null, 1) {
    val eventStore: EventStore

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        try {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "onCreate : " + eventStore.tableName)
            // Columns are an auto-increment ID, the event time and the Base64-encoded payload text
            // written by EventStore.insert.
            sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " + eventStore.tableName
                    + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "TIMESTAMP LONG NOT NULL,"
                    + "JSONDATA TEXT NOT NULL" + ")"
            )
        } catch (e: Exception) {
        }
    }

    override fun onUpgrade(
        sqLiteDatabase: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        try {
            if (TrackerLog.debugEnabled) Log.d("PelraLin.d", "onUpgrade : " + eventStore.tableName)
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + eventStore.tableName)
            onCreate(sqLiteDatabase)
        } catch (e: Exception) {
        }
    }

    init {
        this.eventStore = eventStore
    }
}
