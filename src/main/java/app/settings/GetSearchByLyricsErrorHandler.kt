/*
 * Catches a preferences-read IOException, logs it and emits an empty Preferences so collectors see
 * no keys; other throwables propagate.
 */
package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetSearchByLyricsErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    /**
     * invoke only forwards to invokeSuspend, so the instance can be passed wherever this suspend
     * function type is expected.
     */
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            Log.d("DataStore", throwable.message.toString())
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
