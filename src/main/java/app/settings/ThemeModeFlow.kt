/*
 * Maps each preference snapshot to a ThemeMode by reading the constant name stored under
 * selectThemeKey, emitting one value per upstream snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ThemeModeFlow(private val upstream: Flow<Preferences>) : Flow<ThemeMode> {
    override suspend fun collect(collector: FlowCollector<ThemeMode>) =
        upstream.collect{ emitter(it, collector) }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<ThemeMode>){
        // A missing key falls back to "LIGHT_THEME"; a stored name matching no ThemeMode constant
        // makes valueOf throw IllegalArgumentException, ending collection.
        collector.emit(ThemeMode.valueOf(prefs[PrefKeys.selectThemeKey] ?: "LIGHT_THEME"))
    }
}
