/*
 * Captures a boolean for title search and writes it to PrefKeys.searchByTitleKey when run. Each
 * invoke makes a copy through create, which passes on enabled, takes the completion and keeps the
 * preferences object in editor. It then runs invokeSuspend on the copy to set the key.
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

/**
 * Writes enabled under PrefKeys.searchByTitleKey. It has no suspension point and always finishes
 * with Unit.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setSearchByTitle$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSearchByTitleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Null until create assigns it. The write in invokeSuspend casts it to MutablePreferences.
    public Object editor;
    public final boolean enabled;

    public SetSearchByTitleAction(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        // A null completion throws here; the preferences argument is not checked.
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetSearchByTitleAction setSearchByTitleAction = new SetSearchByTitleAction(this.enabled, completion);
        setSearchByTitleAction.editor = preferences;
        return (Continuation) setSearchByTitleAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetSearchByTitleAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If result carries a failure it is rethrown and nothing is written.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.searchByTitleKey, this.enabled);
        return Unit.INSTANCE;
    }
}
