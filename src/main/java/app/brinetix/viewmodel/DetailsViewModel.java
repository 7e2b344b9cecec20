package app.brinetix.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import g.a.a.m.model.HymnEntry;
import app.brinetix.repo.HymnFileSaver;
import app.brinetix.repo.HymnRepository;
import app.settings.FirebaseSharedPref;

import java.util.ArrayList;
import java.util.List;

import q.r.b0;

import u.a.f1;
import u.a.g2.n;
import u.a.g2.q_2;
import u.a.m0;

/**
 * Holds the hymn list, the search text and the filtered results for the details screen, plus the
 * font size read from preferences.
 */
public final class DetailsViewModel extends q.r.a {

    public final HymnRepository repository;
    public final FirebaseSharedPref preferences;
    public final LiveData<Integer> fontSize;
    public final HymnFileSaver detailsRepository;
    public String lastQuery;
    public final n<List<HymnEntry>> hymnList;
    public final b0<String> searchInput;
    public final u.a.g2.c<List<HymnEntry>> searchResults;
    public final n<Boolean> isLoading;

    /**
     * Replaces the list through SetHymnListCoroutine, which also clears the search text.
     */
    public static final void setCurrentHymnList(DetailsViewModel viewModel, List list) {
        r.c.y.a.U(q.o.a.Z(viewModel), m0.b_3, 0, new SetHymnListCoroutine(viewModel, list, null), 2, null);
    }

    /**
     * isLoading is set directly here. The launched SetCurrentSongListJob runs on its own.
     */
    public final void setLoading(boolean loading) {
        r.c.y.a.U(q.o.a.Z(this), null, 0, new SetCurrentSongListJob(this, null), 3, null);
        isLoading.setValue(loading);
    }

    /**
     * The repository is the process-wide instance, so clearing this view model cancels its load
     * for all other users too. Any pending file write is cancelled as well.
     */
    @Override
    public void b() {
        repository.cancelLoading();
        f1 writeJob = detailsRepository.writeJob;
        if (writeJob != null) {
            r.c.y.a.r(writeJob, null, 1, null);
        }
    }

    public DetailsViewModel(Application application) {
        super(application);
        t.r.c.j.e(application, "application");
        this.preferences = FirebaseSharedPref.Companion.getDataStore3(application);
        this.repository = HymnRepository.Companion.getInstance(application);
        this.detailsRepository = new HymnFileSaver(application);
        this.fontSize = q.r.j.b(this.preferences.detailsTextSize, null, 0L, 3);
        this.hymnList = q_2.a(t.n.h.k);
        this.isLoading = q_2.a(Boolean.FALSE);
        // The query starts empty, so the first search result is the full hymn list.
        this.searchInput = new b0<>("");
        u.a.g2.c searchFlow = q.r.j.a(this.searchInput);

        // Combines the search text with the current list; a non-empty query is filtered into a new list
        @t.p.j.a.e(c = "com.example.baptisthymnals.brinetix.vm.DetailsViewModel$hymnSearchResults$1", f = "DetailsViewModel.kt", l = {}, m = "invokeSuspend")
        final class SearchCoroutine extends t.p.j.a.h implements t.r.b.q_2 {
            public Object query;
            public Object brinetix;

            @Override
            public final Object j(Object search, Object list, Object continuation) {
                String query = (String) search;
                List brinetix = (List) list;
                t.p.d completion = (t.p.d) continuation;
                t.r.c.j.e(query, "search");
                t.r.c.j.e(brinetix, "list");
                t.r.c.j.e(completion, "continuation");
                DetailsViewModel viewModel = DetailsViewModel.this;
                completion.getContext();
                r.c.y.a.r0(t.m.a);
                // An empty query returns the incoming list object itself, unfiltered.
                if (!t.r.c.j.a(query, "") && query.length() != 0) {
                    ArrayList newList = new ArrayList<>();
                    // HymnListFilterJob is the one that fills newList. The list object returned
                    // here is that same newList.
                    r.c.y.a.U(q.o.a.Z(viewModel), null, 0, new HymnListFilterJob(brinetix, query, newList, null), 3, null);
                    brinetix = newList;
                }
                return brinetix;
            }

            @Override
            public final Object o(Object result) {
                r.c.y.a.r0(result);
                String query = (String) this.query;
                List brinetix = (List) this.brinetix;
                DetailsViewModel viewModel = DetailsViewModel.this;
                if (!t.r.c.j.a(query, "") && query.length() != 0) {
                    ArrayList newList = new ArrayList<>();
                    r.c.y.a.U(q.o.a.Z(viewModel), null, 0, new HymnListFilterJob(brinetix, query, newList, null), 3, null);
                    brinetix = newList;
                }
                return brinetix;
            }

            public SearchCoroutine(t.p.d completion) {
                super(3, completion);
            }
        }
        SearchCoroutine searchCoroutine = new SearchCoroutine(null);
        this.searchResults = new u.a.g2.l(searchFlow, this.hymnList, searchCoroutine);
    }
}
