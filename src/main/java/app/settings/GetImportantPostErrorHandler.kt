/*
 * Logs and absorbs an IOException from a preferences flow by emitting one empty Preferences; other
 * throwables propagate.
 */
package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetImportantPostErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            // throwable.message is nullable, so an IOException without a message logs the string
            // "null".
            Log.d("DataStore", throwable.message.toString())
            // Collectors receive a Preferences with no keys instead of the exception.
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
