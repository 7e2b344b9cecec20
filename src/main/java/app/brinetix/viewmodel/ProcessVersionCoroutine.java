package app.brinetix.viewmodel;

import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parses the digits of the version text and sets updateAvailable only when the number is exactly 1.
 */
@DebugMetadata(c = "com.example.baptisthymnals.brinetix.vm.HymnViewModel$processVersionCode$1", f = "HymnViewModel.kt", l = {}, m = "invokeSuspend")
public final class ProcessVersionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final StringBuilder versionBuilder;

    public final HymnViewModel viewModel;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String stringValue = String.valueOf(versionBuilder);
        // Keep only the digits before parsing
        Pattern pattern = Pattern.compile("[^0-9]");
        Intrinsics.checkNotNullParameter(stringValue, "input");
        String digits = pattern.matcher(stringValue).replaceAll("");
        // Example: "v1" gives "1" and sets updateAvailable, while "1.0" gives "10" and does not. Text with
        // no digits gives "" and parseInt throws. More than ten digits can overflow int and throw
        // as well.
        if (Integer.parseInt(digits) == 1) {
            viewModel.getUpdateAvailable().setValue(true);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ProcessVersionCoroutine(viewModel, versionBuilder, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ProcessVersionCoroutine) (Object) create(value, (Continuation<?>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public ProcessVersionCoroutine(HymnViewModel hymnViewModel, StringBuilder builder, Continuation completion) {
        super(2, completion);
        this.viewModel = hymnViewModel;
        this.versionBuilder = builder;
    }
}
