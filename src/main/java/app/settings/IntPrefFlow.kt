/*
 * Turns each preference snapshot the upstream emits into the stored details text size, emitting
 * exactly one Int per snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class IntPrefFlow (private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { emitter(it, collector) }
    }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<Int>){
        // A missing key yields 14, so a store with no saved size still emits a usable size.
        collector.emit(prefs[PrefKeys.detailsTextSizeKey] ?: 14)
    }
}
