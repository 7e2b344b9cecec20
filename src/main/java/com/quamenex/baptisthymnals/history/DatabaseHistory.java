package com.quamenex.baptisthymnals.history;

import android.content.Context;

import app.hymnal.core.history.HistoryDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DatabaseHistory extends RoomDatabase {
  public static final Companion Companion = new Companion(null);
  /**
   * Volatile, so a value written by one thread is seen by readers on other threads.
   */
  public static volatile DatabaseHistory instance;
  /** The favourites: rows of the same table, kept in a second file. */
  public static volatile DatabaseHistory favourites;

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }
  }

  /** The history of opened hymns, built once. */
  public static synchronized DatabaseHistory getInstance(Context context) {
    if (instance == null) {
      instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseHistory.class, "history.db").build();
    }
    return instance;
  }

  /** The marked hymns, built once. */
  public static synchronized DatabaseHistory getFavourites(Context context) {
    if (favourites == null) {
      favourites = Room.databaseBuilder(context.getApplicationContext(), DatabaseHistory.class, "favourites.db").build();
    }
    return favourites;
  }

  public abstract HistoryDao historyDao();
}
