/*
 * Writes the string given at construction under SettingsDataStore.Keys.linkKey in a
 * MutablePreferences. invoke performs the write on its first argument right away. The create route
 * instead binds the preferences to a new instance's receiver, which invokeSuspend reads later. The
 * two routes differ only in where the target comes from, and neither suspends.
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
 * Edit block behind setVerseLink. It hands the stored value, together with linkKey, to the
 * mutable preferences.
 */
@DebugMetadata(c = "com.example.app.settings.FirebaseSharedPref$setVerseLink$2", f = "FirebaseSharedPref.kt", l = {}, m = "invokeSuspend")
public final class SetVerseLinkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // A null receiver when invokeSuspend runs leads to a NullPointerException at set; create is
    // the only place that fills it.
    public Object receiver;
    public final String value;

    public SetVerseLinkContinuation(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        String text = this.value;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        MutablePreferences mutablePreferences = (MutablePreferences) preferences;
        mutablePreferences.set(SettingsDataStore.Keys.linkKey, text);
        return unit;
    }

    // Any failure in result is thrown before linkKey is touched.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.receiver;
        mutablePreferences.set(SettingsDataStore.Keys.linkKey, value);
        return Unit.INSTANCE;
    }

    // Returns a fresh copy with the same value, so one instance can serve several edits.
    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetVerseLinkContinuation setVerseLinkContinuation = new SetVerseLinkContinuation(this.value, completion);
        setVerseLinkContinuation.receiver = preferences;
        return (Continuation<Unit>) (Continuation) setVerseLinkContinuation;
    }
}
