package com.quamenex.baptisthymnals.history

import g.a.a.m.model.HymnEntry

/**
 * A row of history_table (see DatabaseHistory_Impl and HistoryDao_Impl): an opened hymn, or in the
 * favourites file a marked one. The row id is the hymn's id, so a hymn has one row, replaced with
 * the new date when it is opened again; `version` is kept in the hymnType column.
 */
data class HistoryModel(
    val id: Int,
    val hymnNumber: String,
    val version: String?,
    val hymnTitle: String?,
    val subLyrics: String?,
    val date: Long
) {
    /** The hymn's row as of now, with the first line of its lyrics. */
    constructor(hymn: HymnEntry) : this(hymn.id, hymn.hymnNumber, hymn.versionCode.toString(), hymn.title,
        hymn.lyrics?.lineSequence()?.first(), System.currentTimeMillis())
}
