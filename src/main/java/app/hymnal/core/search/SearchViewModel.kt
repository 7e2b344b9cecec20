/*
 * hymnResults recomputes the matches whenever the hymnal code, the repository's hymns, the query
 * or either search setting changes. The history is a JSON array of query strings, read from
 * preferences once at construction and written back on each insertion.
 */
package app.hymnal.core.search

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.brinetix.repo.HymnRepository
import g.a.a.m.model.HymnEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import org.json.JSONArray
import java.util.Locale

/**
 * The search screen's state: the query, the hymns it matches and the search history, which is kept
 * in shared preferences so that it lasts across starts.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts empty, so no hymns match until text is set.
     */
    val query = MutableLiveData("")

    /** Set from the search-by-title / search-by-lyrics settings. */
    val searchByTitle = MutableStateFlow(true)
    val searchByLyrics = MutableStateFlow(false)

    /** The hymnal searched; none until the screen routes to one. */
    private val hymnalCode = MutableStateFlow<String?>(null)

    private val repository = HymnRepository.getInstance(application)

    private val preferences = application.getSharedPreferences("search_history", Context.MODE_PRIVATE)

    /**
     * A missing key reads as "[]", an empty history; each stored string becomes one item, in
     * stored order.
     */
    private val history = MutableStateFlow(
        JSONArray(preferences.getString("queries", "[]")).let { stored ->
            List(stored.length()) { SearchHistoryItem(stored.getString(it)) }
        }
    )

    /** The stored queries, latest first. */
    val searchResults: Flow<List<SearchHistoryItem>> = history

    /** The hymns whose title (or, when set, lyrics) holds the trimmed query, whatever the case. */
    val hymnResults: Flow<List<HymnEntry>> =
        combine(hymnalCode, repository.brinetixState, query.asFlow(), searchByTitle, searchByLyrics) { code, hymns, text, byTitle, byLyrics ->
            val wanted = text.orEmpty().trim().lowercase(Locale.ROOT)
            // A null code or a blank query gives no results. Otherwise "  Grace " becomes "grace"
            // and matches the title "Amazing Grace" when searching by title. With both settings
            // off, nothing matches.
            if (code == null || wanted.isEmpty()) emptyList()
            else hymns.filter {
                (byTitle && it.title.orEmpty().lowercase(Locale.ROOT).contains(wanted)) ||
                    (byLyrics && it.lyrics.orEmpty().lowercase(Locale.ROOT).contains(wanted))
            }
        }

    /** The app bundles one hymnal, so every code searches the repository's hymns. */
    fun handleInitialRouting(code: String) {
        hymnalCode.value = code
    }

    fun clearSearchQuery() {
        query.value = ""
    }

    /** Stores the query at the top of the history, once. */
    fun setInsertion(item: SearchHistoryItem) {
        // Removes any earlier copy of the query before putting it first: history [a, b, c] with b
        // inserted becomes [b, a, c].
        history.value = listOf(item) + history.value.filter { it.query != item.query }
        // apply writes to disk in the background; the in-memory history has already changed.
        preferences.edit().putString("queries", JSONArray(history.value.map { it.query }).toString()).apply()
    }
}
