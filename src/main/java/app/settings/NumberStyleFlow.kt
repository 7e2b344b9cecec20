/*
 * Maps each preference snapshot to a SortOrder by reading the constant name stored under
 * sortOrderKey, emitting one value per upstream snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class NumberStyleFlow(private val upstream: Flow<Preferences>) : Flow<SortOrder> {
    override suspend fun collect(collector: FlowCollector<SortOrder>) =
        upstream.collect { emitter(it, collector) }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<SortOrder>) {
        // A missing key falls back to "NUMBERS"; a stored name matching no SortOrder constant
        // makes valueOf throw IllegalArgumentException, which ends collection.
        collector.emit(SortOrder.valueOf(prefs[PrefKeys.sortOrderKey] ?: "NUMBERS"))
    }
}
