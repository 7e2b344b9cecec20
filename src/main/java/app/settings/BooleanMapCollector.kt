/*
 * Turns each Preferences snapshot into one Boolean for the downstream collector, read from
 * searchByBodyKey.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector internal constructor(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        // An unset key, including in empty preferences, reads as true.
        val emitSearchByBody: Boolean = value[PrefKeys.searchByBodyKey] ?: true
        collector.emit(emitSearchByBody)
    }
}
