package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs read errors on the title search preferences and emits empty preferences instead.
 */
private suspend fun FirebaseSharedPref.getByTitleErrorHandler(collector: FlowCollector<Preferences>, throwable: Throwable) {
    // Read failures emit empty preferences so collection continues with defaults; other throwables
    // propagate.
    if (throwable is IOException) {
        // A null message logs as "null".
        Log.d("DataStore", throwable.message.toString())
        collector.emit(emptyPreferences())
    } else {
        throw throwable
    }
}
