/*
 * Turns each preference snapshot into the search-by-title flag, emitting exactly one Boolean per
 * upstream snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class TrueDefaultFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { emitter(it, collector) }
    }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<Boolean>){
        // Unlike the reflection flag, a missing key here gives true, so searching by title counts
        // as on until false is stored.
        val searchByTitle = prefs[PrefKeys.searchByTitleKey] ?: true
        collector.emit(searchByTitle)
    }
}
