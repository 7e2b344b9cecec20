/*
 * Builds one AdData from four stored strings for each upstream snapshot, reading keys from
 * SettingsDataStore.Keys rather than FirebaseSharedPref.PrefKeys.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.ads.AdData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import app.settings.SettingsDataStore.Keys as PreferenceKeys

class VerseStyleFlow (private val upstream: Flow<Preferences>) : Flow<AdData> {
    override suspend fun collect(collector: FlowCollector<AdData>) {
        upstream.collect{ emitter(it, collector) }
    }

    private suspend fun emitter(prefs: Preferences, collector: FlowCollector<AdData>){

        // Each field falls back on its own, so a snapshot holding only some keys still gives a
        // full AdData; textSize and status default to the strings "12" and "0".
        val adData = AdData(
            verse = prefs[PreferenceKeys.adsTextKey] ?: "<b>Psalm 37:23-24 (NIV)</b>. <br> <i>The LORD makes firm the steps of the one who delights in him; though he may stumble, he will not fall, for the LORD upholds him with his hand.</i>",
            color = prefs[PreferenceKeys.adsColorKey] ?: "#888000",
            textSize = prefs[PreferenceKeys.adsSizeKey] ?: 12.toString(),
            status = prefs[PreferenceKeys.adsOnOffKey] ?: 0.toString()
        )
        // One AdData is emitted per snapshot, even when none of the four keys changed.
        collector.emit(adData)
    }
}
