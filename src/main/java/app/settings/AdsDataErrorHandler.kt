package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Recovers from read errors on the ads data preferences by emitting empty preferences.
 */
private suspend fun FirebaseSharedPref.adsDataErrorHandler(collector: FlowCollector<Preferences>, throwable: Throwable) {
    // Only I/O failures become empty preferences so readers fall back to defaults; anything else,
    // including cancellation, is rethrown.
    if (throwable is IOException) {
        collector.emit(emptyPreferences())
    } else {
        throw throwable
    }
}
