package app.hymnal.core.search

/** A query kept in the search history. */
data class SearchHistoryItem(val query: String)
