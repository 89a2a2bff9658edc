/*
 * Creates a preferences DataStore stored in a file named global_preferences. On first access it
 * moves the keys from the SharedPreferences of the same name into it.
 */
package com.syralor.global.data.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile

interface PreferencesModule {

    companion object {
        /**
         * Each call builds a new DataStore over the same file, so one instance should be kept per
         * process.
         */
        fun providePreferencesDataStore(context: Context): DataStore<Preferences> {
            return PreferenceDataStoreFactory.create(
                migrations = listOf(SharedPreferencesMigration(context, "global_preferences")),
                produceFile = { context.preferencesDataStoreFile("global_preferences") }
            )
        }
    }
}
