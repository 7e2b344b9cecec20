package app.hymnal.core.history;

import com.quamenex.baptisthymnals.history.HistoryModel;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/** history_table's queries; HistoryDao_Impl runs them. */
public interface HistoryDao {
    /** Adds the row, replacing the one of the same id. */
    void insert(HistoryModel item);

    /** Deletes the row of that id; returns how many rows went (0 or 1). */
    int delete(int id);

    /** Every row, newest first, again on each change. */
    Flow<List<HistoryModel>> getAll();
}
