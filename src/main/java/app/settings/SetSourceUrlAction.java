/*
 * Captures a source URL string and writes it under PrefKeys.chbVersionLinkKey in the preferences
 * object it is run with. Calling invoke first asks create for a new copy holding sourceUrl, the
 * completion, and that object in editor. It then runs invokeSuspend on the copy, which does the
 * single write.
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
 * Writes sourceUrl under PrefKeys.chbVersionLinkKey. The URL is stored exactly as passed, with no
 * format check. It has no suspension point.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setSourceUrl$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSourceUrlAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Given its value only by create. invokeSuspend casts it to MutablePreferences.
    public Object editor;
    public final String sourceUrl;

    public SetSourceUrlAction(String sourceUrl, Continuation completion) {
        super(2, completion);
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The copy carries sourceUrl over unchanged, so every run writes the same URL.
        SetSourceUrlAction setSourceUrlAction = new SetSourceUrlAction(this.sourceUrl, completion);
        setSourceUrlAction.editor = preferences;
        return (Continuation) setSourceUrlAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetSourceUrlAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure held in result is rethrown, skipping the write.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.chbVersionLinkKey, this.sourceUrl);
        return Unit.INSTANCE;
    }
}
