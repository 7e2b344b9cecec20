/*
 * Handles preference-read errors: an IOException yields one empty Preferences, while any other
 * throwable is rethrown to the collector's caller.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * The suspend function type matches what Flow.catch takes as its action.
 */
class GetLightThemeErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
