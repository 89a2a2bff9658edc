/*
 * Maps a flow of DataStore preference snapshots to the string stored under one key; collecting it
 * collects the upstream and re-emits each snapshot's value.
 */
package com.syralor.global.data.repository.local.datasourceImpl

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceStringFlow(private val upstream: Flow<Preferences>, private val key: Preferences.Key<String>) : Flow<String> {
	override suspend fun collect(collector: FlowCollector<String>) {
		upstream.collect(NullToEmptyCollector(collector = collector, key = key))
	}

	private class NullToEmptyCollector(private val collector: FlowCollector<String>, private val key: Preferences.Key<String>) : FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			// A missing key yields "" instead of null, so collectors never see null.
			collector.emit(value[key] ?: "")
		}
	}
}
