/*
 * Room database over the HymnEntry table, version 1 with no exported schema; Room generates the
 * implementation and hymnDao. INSTANCE is volatile, so a database published by one thread is seen
 * fully built by the others.
 */
package com.quamenex.baptisthymnals.brinetix.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.baptist.hymnal.brinetix.dao.HymnDao;
import g.a.a.m.model.HymnEntry;

/**
 * The bundled hymn database. HymnRepository builds it once from the asset and keeps it in INSTANCE,
 * locking on Companion.
 */
@Database(entities = {HymnEntry.class}, version = 1, exportSchema = false)
public abstract class HymnDb extends RoomDatabase {
    public static volatile HymnDb INSTANCE;
    public static final Companion Companion = new Companion();

    public abstract HymnDao hymnDao();

    public static final class Companion {
    }
}
