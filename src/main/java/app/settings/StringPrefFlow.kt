/*
 * Turns each preference snapshot into the stored page layout name, emitting exactly one String per
 * upstream snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class StringPrefFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { emitter(it, collector) }
    }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<String>) {
        // A missing key yields "pageOne", so a store with no saved layout still emits a name.
        collector.emit(prefs[PrefKeys.pageLayoutKey] ?: "pageOne")
    }
}
