/*
 * Maps an IOException raised while reading preferences to a single empty Preferences value; other
 * throwables are rethrown.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetSourceUrlErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    /**
     * Both values come in as parameters, matching the receiver-plus-argument shape that Flow.catch
     * calls its action with.
     */
    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            collector.emit (emptyPreferences())
        } else throw throwable
    }
}
