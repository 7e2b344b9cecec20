package com.quamenex.baptisthymnals.history;

import app.hymnal.core.history.HistoryDao;

import q.w.n;

import t.r.c.f;

public abstract class DatabaseHistory extends n {
  public static final Companion Companion = new Companion(null);
  /**
   * Volatile, so a value written by one thread is seen by readers on other threads.
   */
  public static volatile DatabaseHistory instance;

  public static final class Companion {
    public Companion(f marker) {
    }
  }

  public abstract HistoryDao historyDao();
}
