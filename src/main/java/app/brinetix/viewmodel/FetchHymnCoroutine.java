/*
 * Publishes one hymn to HymnDisplayViewModel: the number goes to hymnNumberLive, and the title and
 * body text go to titleLive and bodyLive after being looked up from resource ids through
 * ViewAnimations.getText. postValue lets this run off the main thread. The three values are posted
 * separately, so observers of different LiveData may see them at different moments.
 */
package app.brinetix.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.ViewAnimations;

@DebugMetadata(c = "com.example.baptisthymnals.brinetix.vm.PlayerViewModel$fetchAndSetHymnData$1", f = "PlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchHymnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ int bodyResId;
    public final /* synthetic */ int hymnNumber;
    public final /* synthetic */ int titleResId;
    public final /* synthetic */ HymnDisplayViewModel viewModel;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        viewModel.hymnNumberLive.postValue(Integer.valueOf(hymnNumber));
        viewModel.titleLive.postValue(ViewAnimations.getText(titleResId));
        viewModel.bodyLive.postValue(ViewAnimations.getText(bodyResId));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A null completion throws before any copy is made.
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new FetchHymnCoroutine(viewModel, hymnNumber, titleResId, bodyResId, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invokeSuspend never suspends, so invoke runs a fresh copy to completion and returns
        // Unit.
        return ((FetchHymnCoroutine) (Object) create(value, (Continuation<?>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // All four arguments are copied into fields so that create can rebuild the coroutine with a new
    // completion.
    public FetchHymnCoroutine(HymnDisplayViewModel hymnDisplayViewModel, int hymnNumber, int titleResId, int bodyResId, Continuation completion) {
        // Arity 2 matches the Function2 this class implements.
        super(2, completion);
        this.viewModel = hymnDisplayViewModel;
        this.hymnNumber = hymnNumber;
        this.titleResId = titleResId;
        this.bodyResId = bodyResId;
    }
}
