/*
 * Sets one boolean preference, PrefKeys.importantPostKey, to the value captured at construction.
 * create makes a fresh copy bound to the given completion and stores the preferences object in
 * editor. invoke calls create and then runs invokeSuspend at once, which writes the value and
 * returns Unit without suspending.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import app.settings.FirebaseSharedPref.PrefKeys;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setImportantPost$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetImportantPostAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Filled in only by create. invokeSuspend casts it to MutablePreferences, so it must come from
    // create.
    public Object editor;
    public final boolean enabled;

    public SetImportantPostAction(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetImportantPostAction setImportantPostAction = new SetImportantPostAction(this.enabled, completion);
        setImportantPostAction.editor = preferences;
        return (Continuation) setImportantPostAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetImportantPostAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure; a success value is not used.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.importantPostKey, this.enabled);
        return Unit.INSTANCE;
    }
}
