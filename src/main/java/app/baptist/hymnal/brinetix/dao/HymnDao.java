/*
 * Room queries over the hymns table. A hymn must match on both id and versionCode, so one id can
 * hold several versions.
 */
package app.baptist.hymnal.brinetix.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import g.a.a.m.model.HymnEntry;

@Dao
public interface HymnDao {
    /** Every hymn, in hymn number order. */
    @Query("SELECT * FROM hymns ORDER BY id")
    List<HymnEntry> getAll();

    /** The hymn of that id and version, or null (HymnDisplayState.loadHymn). */
    @Query("SELECT * FROM hymns WHERE id = :id AND versionCode = :version")
    HymnEntry getHymn(int id, String version);
}
