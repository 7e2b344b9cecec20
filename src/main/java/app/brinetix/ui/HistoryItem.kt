package app.brinetix.ui

/** The history screen's item is the history row itself. */
typealias HistoryItem = com.quamenex.baptisthymnals.history.HistoryModel
