package app.brinetix.history

/** One view model holds the history: the display records into it, the history screen reads it. */
typealias HistoryViewModel = app.hymnal.core.history.HymnDisplayState
