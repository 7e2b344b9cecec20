/*
 * Exposes the text-size preference as LiveData, keeps the current hymn list and the search text,
 * and owns a HymnFileSaver. searchResults combines the search text with the list, so a change to
 * either one reruns the filtering. setCurrentHymnList swaps in a new list on the IO dispatcher and
 * clears the search. onCleared cancels the shared repository's loading and any pending save job.
 */
package app.brinetix.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import g.a.a.m.model.HymnEntry;
import app.brinetix.repo.HymnFileSaver;
import app.brinetix.repo.HymnRepository;
import app.settings.FirebaseSharedPref;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DetailsViewModel extends AndroidViewModel {

    public final HymnRepository repository;
    public final FirebaseSharedPref preferences;
    public final LiveData<Integer> fontSize;
    public final HymnFileSaver fileSaver;
    public String lastQuery;
    public final MutableStateFlow<List<HymnEntry>> hymnList;
    public final MutableLiveData<String> searchInput;
    /**
     * Cold flow: each collector runs its own combine, and combine emits only once both inputs have
     * a value, which both have from construction.
     */
    public final Flow<List<HymnEntry>> searchResults;
    public final MutableStateFlow<Boolean> isLoading;

    /**
     * Static, so the view model is passed in; the new list is set on the IO dispatcher inside
     * viewModelScope, so the job is cancelled if the view model is cleared before it runs.
     */
    public static final void setCurrentHymnList(DetailsViewModel viewModel, List list) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SetHymnListCoroutine(viewModel, list, null));
    }

    public final void setLoading(boolean loading) {
        // Each call launches another SetCurrentSongListJob and never cancels earlier ones; the
        // flag is set directly on the calling thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetCurrentSongListJob(this));
        isLoading.setValue(loading);
    }

    @Override
    public void onCleared() {
        // The repository comes from a process-wide getInstance, so this cancels its fetch for
        // every other holder too.
        repository.cancelLoading();
        Job writeJob = fileSaver.getWriteJob();
        // A saver with no write job is skipped.
        if (writeJob != null) {
            writeJob.cancel((CancellationException) null);
        }
    }

    public DetailsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.preferences = FirebaseSharedPref.Companion.getInstance(application);
        this.repository = HymnRepository.Companion.getInstance(application);
        this.fileSaver = new HymnFileSaver(application);
        // asLiveData collects the preference flow only while fontSize has active observers.
        this.fontSize = FlowLiveDataConversions.asLiveData(this.preferences.detailsTextSize);
        this.hymnList = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Starts at the empty string so combine has a first search value and emits the unfiltered
        // list.
        this.searchInput = new MutableLiveData<>("");
        Flow searchFlow = FlowLiveDataConversions.asFlow(this.searchInput);

        // Combines the search text with the current list; a non-empty query is filtered into a new list
        @DebugMetadata(c = "com.example.baptisthymnals.brinetix.vm.DetailsViewModel$hymnSearchResults$1", f = "DetailsViewModel.kt", l = {}, m = "invokeSuspend")
        final class SearchCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
            public Object query;
            public Object brinetix;

            @Override
            public final Object invoke(Object search, Object list, Object continuation) {
                // combine calls invoke for every pair of values; it filters directly and does not
                // store the query or the list in the fields.
                String query = (String) search;
                List brinetix = (List) list;
                Continuation completion = (Continuation) continuation;
                Intrinsics.checkNotNullParameter(query, "search");
                Intrinsics.checkNotNullParameter(brinetix, "list");
                Intrinsics.checkNotNullParameter(completion, "continuation");
                completion.getContext();
                ResultKt.throwOnFailure(Unit.INSTANCE);
                // An empty query returns the list itself: "" with three hymns emits those three,
                // while any other text emits only what HymnListFilterJob adds to newList.
                if (!Intrinsics.areEqual(query, "") && query.length() != 0) {
                    ArrayList newList = new ArrayList<>();
                    // HymnListFilterJob fills newList in this call, before it is returned.
                    new HymnListFilterJob(brinetix, query, newList).invokeSuspend(completion);
                    brinetix = newList;
                }
                return brinetix;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ResultKt.throwOnFailure(result);
                String query = (String) this.query;
                List brinetix = (List) this.brinetix;
                if (!Intrinsics.areEqual(query, "") && query.length() != 0) {
                    ArrayList newList = new ArrayList<>();
                    new HymnListFilterJob(brinetix, query, newList).invokeSuspend(this);
                    brinetix = newList;
                }
                return brinetix;
            }

            public SearchCoroutine(Continuation completion) {
                super(3, completion);
            }
        }
        // One instance with no completion is shared by combine, which reaches it through invoke.
        SearchCoroutine searchCoroutine = new SearchCoroutine(null);
        this.searchResults = FlowKt.combine(searchFlow, this.hymnList, searchCoroutine);
        // Follows the repository's hymn list from the start; nothing else calls setLoading.
        setLoading(false);
    }
}
