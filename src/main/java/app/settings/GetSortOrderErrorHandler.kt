/*
 * Emits one empty Preferences when a preferences flow fails with IOException, and rethrows
 * anything else.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetSortOrderErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        // Emitting instead of rethrowing means collectors get a keyless Preferences rather than
        // the IOException.
        if (throwable is IOException) {
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
