/*
 * Two routes run the write. create pairs the captured string with a target MutablePreferences in a
 * new instance and invokeSuspend applies it, while invoke applies it to its own argument at once.
 * Both end in Unit without suspending, and the string stays the same across every copy.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Edit block behind setOnOff. It hands the stored value, together with adsOnOffKey, to the mutable
 * preferences.
 */
@DebugMetadata(c = "com.example.app.settings.FirebaseSharedPref$setOnOff$2", f = "FirebaseSharedPref.kt", l = {}, m = "invokeSuspend")
public final class SetOnOffContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the target preferences for invokeSuspend. Only create assigns it, so a bare instance
    // has null here and its invokeSuspend throws.
    public Object receiver;
    public final String value;

    public SetOnOffContinuation(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    // Throws ClassCastException if the first argument is not a MutablePreferences, and
    // NullPointerException from the check if completion is null.
    @Override
    public final Object invoke(Object preferences, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        String value = this.value;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        MutablePreferences mutablePreferences = (MutablePreferences) preferences;
        mutablePreferences.set(SettingsDataStore.Keys.adsOnOffKey, value);
        return unit;
    }

    // The result checked here is the resume value; a failure is rethrown and nothing is written.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.receiver;
        mutablePreferences.set(SettingsDataStore.Keys.adsOnOffKey, value);
        return Unit.INSTANCE;
    }

    // Passing the captured value on keeps every copy writing the same string.
    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetOnOffContinuation setOnOffContinuation = new SetOnOffContinuation(this.value, completion);
        setOnOffContinuation.receiver = preferences;
        return (Continuation<Unit>) (Continuation) setOnOffContinuation;
    }
}
