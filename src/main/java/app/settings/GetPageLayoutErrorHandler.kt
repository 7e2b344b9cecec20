/*
 * When reading preferences fails with an IOException, logs the message under tag "DataStore" and
 * emits one empty Preferences; other errors are rethrown.
 */
package app.settings

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class GetPageLayoutErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        return invokeSuspend(collector, throwable)
    }

    private suspend fun invokeSuspend(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            // toString() turns a null message into "null", so this line needs no null check.
            Log.d("DataStore", throwable.message.toString())
            collector.emit(emptyPreferences())
        } else throw throwable
    }
}
