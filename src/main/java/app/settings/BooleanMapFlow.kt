package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to a boolean flag, defaulting to true when unset.
 */
class BooleanMapFlow internal constructor(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the downstream collector, so every upstream preferences emission
        // yields exactly one boolean.
        upstream.collect(BooleanMapCollector(collector))
    }
}
