/*
 * Converts each Preferences snapshot into one VerseOfThDayModel and passes it downstream.
 * VerseOfTheDayFlow creates this collector around the caller's collector, so nothing is read until
 * that flow is collected.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.SettingsDataStore.Keys as PreferenceKeys
import com.quamenex.baptisthymnals.posts.VerseOfThDayModel
import kotlinx.coroutines.flow.FlowCollector

class VerseOfTheDayCollector internal constructor(private val collector: FlowCollector<VerseOfThDayModel>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // read each verse field, falling back to built-in defaults
        // Each field falls back on its own, so a partly stored verse mixes saved and default
        // values.
        val emitTitleVerseOfTheDay: String = value[PreferenceKeys.titleKey] ?: "Bible Verse of the Week"
        val emitBodyVerseOfTheDay: String = value[PreferenceKeys.bodyKey] ?: "<b>Psalm 37:23-24 (NIV)</b>. <br> <i>The LORD makes firm the steps of the one who delights in him; though he may stumble, he will not fall, for the LORD upholds him with his hand.</i>"
        val emitColorVerseOfTheDay: String = value[PreferenceKeys.colorKey] ?: "#888000"
        // The size default is the string "12" rather than a number, since every field here is
        // typed String.
        val emitSizeVerseOfTheDay: String = value[PreferenceKeys.sizeKey] ?: 12.toString()
        val emitLinkVerseOfTheDay: String = value[PreferenceKeys.linkKey] ?: "https://play.google.com/store/apps/details?id=com.example.baptisthymnals"
        val emitShareableVerseOfTheDay: String = value[PreferenceKeys.shareableKey] ?: "1"
        // Arguments go by position, so their order must match the parameter order of the
        // VerseOfThDayModel constructor.
        val emitVerseOfTheDayModel = VerseOfThDayModel(emitTitleVerseOfTheDay,
            emitBodyVerseOfTheDay,
            emitColorVerseOfTheDay,
            emitSizeVerseOfTheDay,
            emitLinkVerseOfTheDay,
            emitShareableVerseOfTheDay
        )

        // Emitting suspends until the downstream collector has handled the model.
        collector.emit(emitVerseOfTheDayModel)
    }

}
