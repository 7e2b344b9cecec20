/*
 * Logs an I/O failure while reading preferences, then emits one empty Preferences in its place.
 */
package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetDetailsTextSizeErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        // Only IOException is logged and replaced; anything else is rethrown unchanged.
        if (throwable is IOException) {
            // message is nullable, so an IOException without one logs the text "null" instead of
            // throwing.
            Log.d("DataStore", throwable.message.toString())
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
