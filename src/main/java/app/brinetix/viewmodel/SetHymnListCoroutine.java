/*
 * Replaces DetailsViewModel's hymn list with the captured list and resets the search text to
 * empty, so searchResults goes on to emit the whole new list.
 */
package app.brinetix.viewmodel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.example.baptisthymnals.brinetix.vm.DetailsViewModel$setCurrentHymnList$1", f = "DetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class SetHymnListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DetailsViewModel viewModel;

    public final List brinetix;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // MutableStateFlow.setValue may be called from any thread, so setting it on the IO
        // dispatcher is allowed; a list equal to the current one causes no new emission.
        viewModel.hymnList.setValue(brinetix);
        // postValue is used because this runs off the main thread; the list is set first, so with
        // an old query like "grace" combine may emit the filtered new list before the cleared
        // query brings the full one.
        viewModel.searchInput.postValue("");
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SetHymnListCoroutine(viewModel, brinetix, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SetHymnListCoroutine) (Object) create(value, (Continuation<?>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public SetHymnListCoroutine(DetailsViewModel detailsViewModel, List list, Continuation completion) {
        super(2, completion);
        this.viewModel = detailsViewModel;
        this.brinetix = list;
    }
}
