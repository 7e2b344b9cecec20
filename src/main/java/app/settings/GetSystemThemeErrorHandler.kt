/*
 * Swallows IOException from a preferences flow by emitting one empty Preferences, and rethrows
 * every other throwable to the collector.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetSystemThemeErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            // emit suspends until the downstream collector has processed the empty value.
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
