/*
 * Runs HistoryDao's operations on a Room database. Insert and delete each run in their own
 * transaction on the calling thread. getAll builds a Flow that reruns its query whenever
 * history_table changes. The insert and delete statements are built once here and reused on every
 * call.
 */
package app.hymnal.core.history;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quamenex.baptisthymnals.history.HistoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/** HistoryDao on history_table, in the form Room's compiler gives a DAO. */
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryModel> __insertionAdapterOfHistoryModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryModel = new EntityInsertionAdapter<HistoryModel>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `history_table` (`_id`,`hymnNumber`,`hymnType`,`hymnTitle`,`subLyrics`,`date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryModel entity) {
        // Indexes 1 to 6 follow the column list in the query; hymnType is bound from getVersion.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getHymnNumber());
        bindText(statement, 3, entity.getVersion());
        bindText(statement, 4, entity.getHymnTitle());
        bindText(statement, 5, entity.getSubLyrics());
        statement.bindLong(6, entity.getDate());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `history_table` WHERE `_id` = ?";
      }
    };
  }

  /**
   * Binds SQL NULL for a null string, since bindString rejects null; the three text columns that
   * may be null go through here.
   */
  private static void bindText(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insert(HistoryModel item) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful before endTransaction commits the write; if insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryModel.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired per call and released in the outer finally even if the delete
    // throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // This is the count of rows deleted, 0 when no row has that id; toggleFavourite relies on
        // it.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<List<HistoryModel>> getAll() {
    // The query takes zero bound arguments; it is kept for the flow's lifetime and returned to
    // Room's pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `history_table` ORDER BY `date` DESC", 0);
    // The false means no transaction. Observing history_table means each change to that table
    // reruns call and emits the fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"history_table"}, new Callable<List<HistoryModel>>() {
      @Override
      public List<HistoryModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count to avoid regrowth.
          final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
          // Columns in the order createAllTables gives them.
          while (_cursor.moveToNext()) {
            _result.add(new HistoryModel(_cursor.getInt(0), _cursor.getString(1), _cursor.getString(2),
                _cursor.getString(3), _cursor.getString(4), _cursor.getLong(5)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
