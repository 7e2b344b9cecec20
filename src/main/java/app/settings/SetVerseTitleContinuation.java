/*
 * Stores one captured string under SettingsDataStore.Keys.titleKey in a MutablePreferences, as a
 * SuspendLambda taking the preferences and a completion. create binds the preferences in a new
 * instance and invokeSuspend writes, while invoke writes straight to its argument. Neither step
 * suspends, so Unit comes back at once, and every copy writes the same string.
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
 * Edit block behind setVerseTitle. It hands the stored value, together with titleKey, to the
 * mutable preferences.
 */
@DebugMetadata(c = "com.example.app.settings.FirebaseSharedPref$setVerseTitle$2", f = "FirebaseSharedPref.kt", l = {}, m = "invokeSuspend")
public final class SetVerseTitleContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // invokeSuspend depends on create having set this; on a bare instance it is null and the write
    // throws.
    public Object receiver;
    public final String value;

    public SetVerseTitleContinuation(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    // Arguments of the wrong type fail the casts with ClassCastException, and nothing is written
    // in that case.
    @Override
    public final Object invoke(Object preferences, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        String value = this.value;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        MutablePreferences mutablePreferences = (MutablePreferences) preferences;
        mutablePreferences.set(SettingsDataStore.Keys.titleKey, value);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.receiver;
        mutablePreferences.set(SettingsDataStore.Keys.titleKey, value);
        return Unit.INSTANCE;
    }

    // A new instance per call keeps receivers apart between runs.
    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetVerseTitleContinuation setVerseTitleContinuation = new SetVerseTitleContinuation(this.value, completion);
        setVerseTitleContinuation.receiver = preferences;
        return (Continuation<Unit>) (Continuation) setVerseTitleContinuation;
    }
}
