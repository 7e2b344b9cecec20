/*
 * The upstream hands each snapshot to a private collector adapter, which reads one flag and passes
 * it on.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each stored preference snapshot to the Boolean held under dailyReflectionKey.
 */
class ReflectionEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Collection suspends as long as the upstream keeps emitting, and each snapshot goes to a
     * fresh Emitter wrapping this downstream collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(Emitter(collector))

    private class Emitter(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // A missing key gives false, so the reflection counts as off until a value is stored.
            downstream.emit(value[PrefKeys.dailyReflectionKey] ?: false)
        }
    }
}
