package app.brinetix.viewmodel

import g.a.a.m.model.HymnEntry
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that filters a list of HymnEntry objects based on whether
 * their title contains the search query (case-insensitive, trimmed).
 */
class HymnListFilterJob(
    private val brinetix: List<HymnEntry>,
    private val query: String,
    private val results: MutableList<HymnEntry>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * Executes the filtering operation.
     *
     * Iterates through all hymn entries and adds matching brinetix
     * to the results list if their title contains the query string.
     */
    suspend fun invokeSuspend() {
        // Appends to results without clearing them first. A blank or all-space query trims to the
        // empty string, which every title contains, so every hymn is added.
        results.addAll(
            brinetix.filter {
                // Convert both title and query to lowercase for case-insensitive comparison
                it.title.lowercase(Locale.ROOT).trim()
                    .contains(query.lowercase(Locale.ROOT).trim())
            }
        )
    }

}
