/*
 * Keeps a boolean for lyrics search and stores it when run against a preferences object. create
 * clones the action with the same enabled value, binds the completion and sets editor. invoke
 * chains create and invokeSuspend, so one call both builds the copy and writes the flag, returning
 * Unit.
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
 * Writes enabled under PrefKeys.searchByBodyKey. The key is named for the body, not lyrics, and
 * it must stay that key or saved choices are lost.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setSearchByLyrics$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSearchByLyricsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create to the object it was given. invokeSuspend treats it as MutablePreferences.
    public Object editor;
    public final boolean enabled;

    public SetSearchByLyricsAction(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A new instance is made per run, so invoke never sets this instance's own editor.
        SetSearchByLyricsAction setSearchByLyricsAction = new SetSearchByLyricsAction(this.enabled, completion);
        setSearchByLyricsAction.editor = preferences;
        return (Continuation) setSearchByLyricsAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetSearchByLyricsAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws the failure carried in result, if any, before touching the preferences.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.searchByBodyKey, this.enabled);
        return Unit.INSTANCE;
    }
}
