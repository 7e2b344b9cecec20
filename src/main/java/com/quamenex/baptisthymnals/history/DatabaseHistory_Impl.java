/*
 * Implements DatabaseHistory over Room for one table, history_table, at schema version 1.
 * DatabaseHistory builds both history.db and favourites.db from this class, so both files carry
 * the same table. createOpenHelper supplies the callbacks Room's open helper runs to create, drop,
 * validate and open the table, createInvalidationTracker registers the table for change
 * notifications, and historyDao hands out one DAO per database instance.
 */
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

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseHistory_Impl extends DatabaseHistory {
  // Volatile so the unlocked first check in historyDao sees a DAO fully built by another thread.
  public volatile HistoryDao _historyDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash written in createAllTables must stay identical to the first hash string
    // passed to RoomOpenHelper below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags here must match the flags checked in onValidateSchema(); any difference fails
        // validation when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hymnNumber` TEXT NOT NULL, `hymnType` TEXT, `hymnTitle` TEXT, `subLyrics` TEXT, `date` INTEGER NOT NULL)");
        // Room reads the row with id 42 on open and compares its hash with the expected one; a
        // mismatch makes opening fail with IllegalStateException.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23407c700a723fdf9a367a345698d6d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only history_table is dropped; the master table row is rewritten by createAllTables
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `history_table`");
        List<? extends RoomDatabase.Callback> callbacks = DatabaseHistory_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<? extends RoomDatabase.Callback> callbacks = DatabaseHistory_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before internalInitInvalidationTracker and the callbacks run, so they already see the open database.
        DatabaseHistory_Impl.this.mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection so queries observing
        // history_table hear about later writes.
        DatabaseHistory_Impl.this.internalInitInvalidationTracker(_db);
        List<? extends RoomDatabase.Callback> callbacks = DatabaseHistory_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            DatabaseHistory_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any Room FTS sync triggers before migration steps run; this schema defines no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag, primary-key position, default value and
        // how it was created; _id alone has position 1, and 0 marks a non-key column.
        final HashMap<String, TableInfo.Column> _columnsHistoryTable = new HashMap<String, TableInfo.Column>(6);
        _columnsHistoryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsHistoryTable.put("hymnNumber", new TableInfo.Column("hymnNumber", "TEXT", true, 0, null, 1));
        _columnsHistoryTable.put("hymnType", new TableInfo.Column("hymnType", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("hymnTitle", new TableInfo.Column("hymnTitle", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("subLyrics", new TableInfo.Column("subLyrics", "TEXT", false, 0, null, 1));
        _columnsHistoryTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryTable = new TableInfo("history_table", _columnsHistoryTable, _foreignKeysHistoryTable, _indicesHistoryTable);
        final TableInfo _existingHistoryTable = TableInfo.read(_db, "history_table");
        // A table whose columns, foreign keys or indices differ in any way fails, and the message
        // lists the expected and found layouts side by side.
        if (! _infoHistoryTable.equals(_existingHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "history_table(com.quamenex.baptisthymnals.history.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryTable + "\n"
                  + " Found:\n" + _existingHistoryTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "23407c700a723fdf9a367a345698d6d2", "1b6ffd0768ba346f47fbc0db61c1b38e");
    // A null name gives an in-memory database, but a null context stops here with
    // IllegalArgumentException.
    final Context context = configuration.context;
    final String name = configuration.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false));
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only history_table is watched, with no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_table");
  }

  @Override
  public void clearAllTables() {
    // Throws IllegalStateException on the main thread unless main-thread queries were allowed in
    // the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves logged changes into the main file, and VACUUM runs only outside
      // a transaction because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // HistoryDao is listed with an empty list, meaning it needs no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked locking: the fast path skips the lock once built, and the second check under
    // the lock stops two threads each creating a DAO.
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
