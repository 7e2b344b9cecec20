/*
 * Three suspend extensions on SearchFragment that tie the search screen to its view models.
 * observeScreenState collects flows that never complete, so it returns only when cancelled. It
 * also creates the results adapter and stores it in the fragment's hymnAdapter.
 */
package app.hymnal.core.search

import androidx.core.view.isVisible
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamenex.baptisthymnals.search.SearchFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** Shows the query in the search box and the hymns it finds; the history shows while there is no query. */
suspend fun SearchFragment.observeScreenState() = coroutineScope {
    val adapter = HymnAdapter(this@observeScreenState)
    hymnAdapter = adapter
    binding.hymnList.adapter = adapter
    // setText runs only when the text differs, so the user's own typing is not rewritten and the
    // cursor stays put.
    launch {
        // A query set from elsewhere (history tap, clear button) reaches the box
        searchViewModel.query.asFlow().collect { text ->
            if (binding.searchEditText.text.toString() != text) binding.searchEditText.setText(text)
        }
    }
    searchViewModel.hymnResults.collect { hymns ->
        adapter.submitList(hymns)
        // The query is read when results arrive; hymnResults also emits on each query change, so a
        // cleared query hides the hymn list and shows the history.
        val searching = !searchViewModel.query.value.isNullOrBlank()
        binding.hymnList.isVisible = searching
        binding.resultList.isVisible = !searching
    }
}

/** Hands the search-by-title / search-by-lyrics settings to the search. */
suspend fun SearchFragment.observeSettings() {
    // combine runs its block for its side effects once both flows have a value and on each change
    // after; collect() only drives it.
    settingsViewModel.titleSearchFlow.combine(settingsViewModel.lyricsSearchFlow) { byTitle, byLyrics ->
        searchViewModel.searchByTitle.value = byTitle
        searchViewModel.searchByLyrics.value = byLyrics
    }.collect()
}

/** Lays the hymns found out as the list screen's page layout does: a list, or a grid of 2 or 3. */
suspend fun SearchFragment.observeLayout() {
    settingsViewModel.pageLayoutFlow.collect { page ->
        val context = binding.hymnList.context
        // Any other value, including an unknown one, gives a single-column list.
        binding.hymnList.layoutManager = when (page) {
            "pageTwo" -> GridLayoutManager(context, 2)
            "pageThree" -> GridLayoutManager(context, 3)
            else -> LinearLayoutManager(context)
        }
    }
}
