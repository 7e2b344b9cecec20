/*
 * Holds a layout string and, when run with a preferences object, writes it as the page layout.
 * invoke goes through create, which copies layout into a new instance tied to the completion and
 * keeps the preferences object in editor. It then calls invokeSuspend on that copy to do the
 * write.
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
 * Writes layout under PrefKeys.pageLayoutKey. The string is stored exactly as given, with no
 * check on its value. It has no suspension point.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setPageLayout$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetPageLayoutAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Empty until create sets it. invokeSuspend needs it to be a MutablePreferences or the cast
    // fails.
    public Object editor;
    public final String layout;

    public SetPageLayoutAction(String layout, Continuation completion) {
        super(2, completion);
        this.layout = layout;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetPageLayoutAction setPageLayoutAction = new SetPageLayoutAction(this.layout, completion);
        setPageLayoutAction.editor = preferences;
        return (Continuation) setPageLayoutAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        // The returned value is Unit straight from invokeSuspend, because the body never suspends.
        return ((SetPageLayoutAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is thrown here before any write takes place.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.pageLayoutKey, this.layout);
        return Unit.INSTANCE;
    }
}
