package com.quamenex.baptisthymnals.history;

import android.content.Context;

import app.hymnal.core.history.HistoryDao;
import app.hymnal.core.history.HistoryDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q.w.h;
import q.w.m;
import q.w.n;
import q.w.u_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseHistory_Impl extends DatabaseHistory {
  public volatile HistoryDao _historyDao;

  @Override
  public q.y.a.c e(h configuration) {
    // The identity hash written at 95 must stay identical to the first hash string passed at 160.
    final u_2 _openCallback = new u_2(configuration, new u_2.a(1) {
      @Override
      public void a(q.y.a.b _db) {
        // The NOT NULL flags here must match the flags checked in g(); any difference fails
        // validation when the database opens.
        _db.x("CREATE TABLE IF NOT EXISTS `history_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hymnNumber` TEXT NOT NULL, `hymnType` TEXT, `hymnTitle` TEXT, `subLyrics` TEXT, `date` INTEGER NOT NULL)");
        _db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, however often this
        // runs.
        _db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23407c700a723fdf9a367a345698d6d2')");
      }

      @Override
      public void b(q.y.a.b _db) {
        // The history table is dropped outright, so every stored history row is lost on this path.
        _db.x("DROP TABLE IF EXISTS `history_table`");
        List<n.b> callbacks = DatabaseHistory_Impl.this.h;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.h.get(_i).getClass();
          }
        }
      }

      @Override
      public void c(q.y.a.b _db) {
        List<n.b> callbacks = DatabaseHistory_Impl.this.h;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.h.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(q.y.a.b _db) {
        // Stored before k and the callbacks run, so they already see the open database.
        DatabaseHistory_Impl.this.a_4 = _db;
        DatabaseHistory_Impl.this.k(_db);
        List<n.b> callbacks = DatabaseHistory_Impl.this.h;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(q.y.a.b _db) {
      }

      @Override
      public void f(q.y.a.b _db) {
        q.w.c0.b.a(_db);
      }

      @Override
      public u_2.b g(q.y.a.b _db) {
        final HashMap<String, q.w.c0.c.a> _columnsHistoryTable = new HashMap<String, q.w.c0.c.a>(6);
        _columnsHistoryTable.put("_id", new q.w.c0.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsHistoryTable.put("hymnNumber", new q.w.c0.c.a("hymnNumber", "TEXT", true, 0, null, 1));
        _columnsHistoryTable.put("hymnType", new q.w.c0.c.a("hymnType", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("hymnTitle", new q.w.c0.c.a("hymnTitle", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("subLyrics", new q.w.c0.c.a("subLyrics", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("date", new q.w.c0.c.a("date", "INTEGER", true, 0, null, 1));
        final HashSet<q.w.c0.c.b> _foreignKeysHistoryTable = new HashSet<q.w.c0.c.b>(0);
        final HashSet<q.w.c0.c.d> _indicesHistoryTable = new HashSet<q.w.c0.c.d>(0);
        final q.w.c0.c _infoHistoryTable = new q.w.c0.c("history_table", _columnsHistoryTable, _foreignKeysHistoryTable, _indicesHistoryTable);
        final q.w.c0.c _existingHistoryTable = q.w.c0.c.a(_db, "history_table");
        // A schema mismatch returns false with both descriptions rather than throwing here.
        if (! _infoHistoryTable.equals(_existingHistoryTable)) {
          return new u_2.b(false, "history_table(com.quamenex.baptisthymnals.history.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryTable + "\n"
                  + " Found:\n" + _existingHistoryTable);
        }
        return new u_2.b(true, null);
      }
    }, "23407c700a723fdf9a367a345698d6d2", "1b6ffd0768ba346f47fbc0db61c1b38e");
    final Context context = configuration.b;
    final String name = configuration.c;
    // The context is required; the name is passed on even when null.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.a.a(new q.y.a.c.b(context, name, _openCallback, false));
  }

  @Override
  public m d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only history_table is tracked; there are no shadow tables or views.
    return new m(this, _shadowTablesMap, _viewTables, "history_table");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // HistoryDao needs no type converters.
    _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked locking: the unsynchronized read relies on the volatile field, and the second
    // check inside the lock stops two threads each building a DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
