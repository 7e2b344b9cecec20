/*
 * Recovers from an I/O failure while reading preferences by emitting one empty Preferences; the
 * function type fits the action Flow.catch accepts.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetDarkThemeErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        // Non-IO errors are rethrown, so they still end the flow.
        if (throwable is IOException) {
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
