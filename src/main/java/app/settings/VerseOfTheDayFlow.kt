/*
 * Wraps a Preferences flow as a cold Flow of VerseOfThDayModel, and each collect subscribes
 * upstream anew through a fresh VerseOfTheDayCollector.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import com.quamenex.baptisthymnals.posts.VerseOfThDayModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VerseOfTheDayFlow internal constructor(private val upstream: Flow<Preferences>) :
    Flow<VerseOfThDayModel> {
    override suspend fun collect(collector: FlowCollector<VerseOfThDayModel>) {
        upstream.collect(VerseOfTheDayCollector(collector))
    }

}
