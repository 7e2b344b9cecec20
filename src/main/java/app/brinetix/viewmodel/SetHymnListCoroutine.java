package app.brinetix.viewmodel;

import java.util.List;

import t.r.b.p_2;

/**
 * Sets the new hymn list, then clears the search text so the list is shown unfiltered.
 */
@t.p.j.a.e(c = "com.example.baptisthymnals.brinetix.vm.DetailsViewModel$setCurrentHymnList$1", f = "DetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class SetHymnListCoroutine extends t.p.j.a.h implements p_2 {

    public final DetailsViewModel viewModel;

    public final List brinetix;

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        viewModel.hymnList.setValue(brinetix);
        // The query is cleared after the list is set, so the search sees the new list together
        // with an empty query.
        viewModel.searchInput.k("");
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object return_value, t.p.d<?> continuation) {
        t.r.c.j.e(continuation, "completion");
        return (t.p.d<t.m>) (t.p.d) new SetHymnListCoroutine(viewModel, brinetix, continuation);
    }

    @Override
    public final Object k(Object value, Object completion) {
        return ((SetHymnListCoroutine) (Object) h(value, (t.p.d<?>) (t.p.d) completion)).o(t.m.a);
    }

    public SetHymnListCoroutine(DetailsViewModel detailsViewModel, List list, t.p.d completion) {
        super(2, completion);
        this.viewModel = detailsViewModel;
        this.brinetix = list;
    }
}
