/*
 * Keeps one process-wide repository that opens a Room database prepopulated from a bundled asset,
 * takes its hymn DAO, and holds flows and LiveData for the hymn list, a filtered list, the hymnal
 * code and title labels. Companion.getInstance builds it lazily on the first call. The constructor
 * opens or reuses the shared HymnDb and, as its last step, launches a HymnFetcher job on the IO
 * dispatcher. cancelLoading cancels that job, and because the repository is shared, every holder
 * loses the load when any one of them calls it.
 */
package app.brinetix.repo;

import android.app.Application;

import com.quamenex.baptisthymnals.brinetix.db.HymnDb;

import app.baptist.hymnal.brinetix.dao.HymnDao;
import g.a.a.m.model.HymnEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class HymnRepository {
    /**
     * Read without a lock on the fast path of getInstance; volatile makes the instance written
     * inside the lock visible to those unlocked reads.
     */
    public static volatile HymnRepository instance;
    public MutableLiveData<String> titleLive;
    public String defaultTitle;
    /**
     * Handle to the fetch coroutine launched at the end of the constructor; cancelLoading cancels
     * it and leaves the field set.
     */
    public Job loadJob;
    public final List<HymnEntry> hymnList;
    public final MutableStateFlow<String> hymnalCode;
    public final MutableStateFlow<List<HymnEntry>> brinetixState;
    public final MutableStateFlow<List<HymnEntry>> filteredBrinetix;
    public final HymnDb database;
    public final HymnDao hymnDao;
    public final Application application;
    public static final Companion Companion = new Companion(null);
    public final MutableLiveData<String> redeemedLabel;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final HymnRepository getInstance(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");
            HymnRepository hymnRepository = HymnRepository.instance;
            // Once the instance exists, callers return here without taking the lock.
            if (hymnRepository == null) {
                synchronized (this) {
                    hymnRepository = HymnRepository.instance;
                    // Checked again under the lock so two threads that both saw null cannot each
                    // build a repository.
                    if (hymnRepository == null) {
                        hymnRepository = new HymnRepository(application, null);
                        HymnRepository.instance = hymnRepository;
                    }
                }
            }
            return hymnRepository;
        }
    }

    /** For Kotlin callers, which cannot reach the Companion field past the nested class of that name. */
    public static HymnRepository getInstance(Application application) {
        return Companion.getInstance(application);
    }

    public HymnRepository(Application application, DefaultConstructorMarker marker) {
        HymnDb db;
        // Opens the bundled hymn database once and shares it
        synchronized (HymnDb.Companion) {
            // HymnDb.INSTANCE is read and set under the HymnDb.Companion lock, so concurrent
            // constructions end up sharing one database object.
            db = HymnDb.INSTANCE;
            if (db == null) {
                RoomDatabase.Builder<HymnDb> builder = Room.databaseBuilder(application.getApplicationContext(), HymnDb.class, "brinetix.db");
                // Room copies the asset into place only when no brinetix.db file exists yet, so
                // later launches open the existing file.
                builder.createFromAsset("database/brinetix.db");
                db = builder.build();
                HymnDb.INSTANCE = db;
            }
        }
        this.database = db;
        this.hymnDao = database.hymnDao();
        this.application = application;
        // One empty list is the starting value of both brinetixState and filteredBrinetix.
        List<HymnEntry> emptyList = CollectionsKt.emptyList();
        this.brinetixState = StateFlowKt.MutableStateFlow(emptyList);
        Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel((CancellationException) null);
        }
        this.defaultTitle = "Baptist Hymnal";
        this.hymnList = new ArrayList<>();
        this.filteredBrinetix = StateFlowKt.MutableStateFlow(emptyList);
        this.redeemedLabel = new MutableLiveData<>("Redeemed Brinetix");
        this.titleLive = new MutableLiveData<>();
        this.hymnalCode = StateFlowKt.MutableStateFlow("MHB");
        // The fetch job is handed this object once every field above is assigned.
        this.loadJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HymnFetcher(this));
    }

    public final void cancelLoading() {
        // A null job means none was started; cancelling a job that has already finished has no
        // effect.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
    }
}
