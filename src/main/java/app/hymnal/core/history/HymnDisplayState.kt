/*
 * Exposes the history and favourites as flows from two HistoryDao instances, plus a one-shot hymn
 * lookup and a favourite toggle that runs on Dispatchers.IO.
 */
package app.hymnal.core.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.hymnal.common.main.FragmentType
import app.brinetix.repo.HymnRepository
import com.quamenex.baptisthymnals.history.DatabaseHistory
import com.quamenex.baptisthymnals.history.HistoryModel
import g.a.a.m.model.HymnEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The history of opened hymns and the favourites. */
class HymnDisplayState(application: Application) : AndroidViewModel(application) {
    /** Where the display records each opened hymn (recordHistory). */
    val historyDao: HistoryDao = DatabaseHistory.getInstance(application).historyDao()
    /**
     * Private, so favourites change only through toggleFavourite.
     */
    private val favouritesDao: HistoryDao = DatabaseHistory.getFavourites(application).historyDao()

    /** The opened hymns, newest first. */
    val historyFlow: Flow<List<HistoryModel>> = historyDao.getAll()

    /** The marked hymns, newest first. */
    val favouritesFlow: Flow<List<HistoryModel>> = favouritesDao.getAll()

    /**
     * Starts with no value, so observers see nothing until it is set.
     */
    val screen = MutableLiveData<FragmentType>()

    /** The hymn of a history row, from the hymn database (null when it has none). */
    fun loadHymn(id: Int, version: String): Flow<HymnEntry?> = flow {
        // The flow is cold: the lookup runs once per collector, on the collector's context, and
        // emits one value.
        emit(HymnRepository.getInstance(getApplication()).hymnDao.getHymn(id, version))
    }

    /** Marks the hymn a favourite, or unmarks it when it is one. */
    fun toggleFavourite(hymn: HymnEntry) = viewModelScope.launch(Dispatchers.IO) {
        // delete returns how many rows went: 1 means the hymn was a favourite and is now removed,
        // and 0 means it was not, so it is inserted.
        if (favouritesDao.delete(hymn.id) == 0) favouritesDao.insert(HistoryModel(hymn))
    }
}
