/*
 * Captures a sort-order string and stores it under PrefKeys.sortOrderKey in the preferences object
 * it is run with. invoke asks create for a fresh copy carrying sortOrder, the completion, and the
 * preferences object in editor. It then runs that copy's invokeSuspend, which writes the string
 * and yields Unit.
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
 * Writes sortOrder under PrefKeys.sortOrderKey. The string is stored as given, with no check on
 * its value. It has no suspension point.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setSortOrder$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSortOrderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Assigned only in create. It must be a MutablePreferences by the time invokeSuspend runs.
    public Object editor;
    public final String sortOrder;

    public SetSortOrderAction(String sortOrder, Continuation completion) {
        super(2, completion);
        this.sortOrder = sortOrder;
    }

    @Override
    public final Continuation<Unit> create(Object preferences, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SetSortOrderAction setSortOrderAction = new SetSortOrderAction(this.sortOrder, completion);
        setSortOrderAction.editor = preferences;
        return (Continuation) setSortOrderAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        // Since the body has no suspension point, this returns Unit and never the suspended
        // marker.
        return ((SetSortOrderAction) (Continuation) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any failure in result is thrown before the write.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.editor).set(PrefKeys.sortOrderKey, this.sortOrder);
        return Unit.INSTANCE;
    }
}
