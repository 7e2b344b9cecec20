/*
 * Wraps the hymn as a HistoryModel and writes it with historyDao.insert, a blocking call that does
 * not switch threads itself.
 */
package app.hymndata

import app.hymnal.core.history.HymnDisplayState
import com.quamenex.baptisthymnals.history.HistoryModel
import g.a.a.m.model.HymnEntry

/** Records the opened hymn in the history (the display calls it, off the main thread, for each hymn it shows). */
suspend fun recordHistory(state: HymnDisplayState, item: HymnEntry) {
    state.historyDao.insert(HistoryModel(item))
}
