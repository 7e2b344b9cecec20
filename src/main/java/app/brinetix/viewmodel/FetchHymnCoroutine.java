package app.brinetix.viewmodel;

import t.r.b.p_2;

import app.baptist.hymnal.ViewAnimations;

/**
 * Publishes the hymn number, title and body to the display view model's live fields.
 */
@t.p.j.a.e(c = "com.example.baptisthymnals.brinetix.vm.PlayerViewModel$fetchAndSetHymnData$1", f = "PlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchHymnCoroutine extends t.p.j.a.h implements p_2 {
    public final /* synthetic */ int bodyResId;
    public final /* synthetic */ int hymnNumber;
    public final /* synthetic */ int titleResId;
    public final /* synthetic */ HymnDisplayViewModel viewModel;

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        // The number is published first, then the title and body. Title and body are looked up
        // through ViewAnimations.getText from their ids.
        viewModel.hymnNumberLive.j(new Integer(hymnNumber));
        viewModel.titleLive.j(ViewAnimations.getText(titleResId));
        viewModel.bodyLive.j(ViewAnimations.getText(bodyResId));
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object value, t.p.d<?> completion) {
        t.r.c.j.e(completion, "completion");
        return (t.p.d<t.m>) (t.p.d) new FetchHymnCoroutine(viewModel, hymnNumber, titleResId, bodyResId, completion);
    }

    @Override
    public final Object k(Object value, Object completion) {
        return ((FetchHymnCoroutine) (Object) h(value, (t.p.d<?>) (t.p.d) completion)).o(t.m.a);
    }

    // All four arguments are copied into fields so that h can rebuild the coroutine with a new
    // completion.
    public FetchHymnCoroutine(HymnDisplayViewModel hymnDisplayViewModel, int hymnNumber, int titleResId, int bodyResId, t.p.d completion) {
        super(2, completion);
        this.viewModel = hymnDisplayViewModel;
        this.hymnNumber = hymnNumber;
        this.titleResId = titleResId;
        this.bodyResId = bodyResId;
    }
}
