/*
 * Replaces an IOException from a preferences flow with one empty Preferences emission, so
 * collectors see no keys instead of an error.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetDonateStringErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        // Any other throwable is rethrown unchanged and terminates the flow.
        if (throwable is IOException) {
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
