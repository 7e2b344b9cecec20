package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs read errors on the reflection preferences and emits empty preferences instead.
 */
private suspend fun FirebaseSharedPref.getDReflectionErrorHandler(collector: FlowCollector<Preferences>, throwable: Throwable) {
    // An I/O failure is logged and replaced by empty preferences; every other throwable is
    // rethrown.
    if (throwable is IOException) {
        // A null message logs as "null".
        Log.d("DataStore", throwable.message.toString())
        collector.emit(emptyPreferences())
    } else {
        throw throwable
    }
}
