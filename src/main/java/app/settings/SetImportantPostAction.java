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
    public Object editor_1;
    public final boolean $enabled;

    public SetImportantPostAction(boolean z, Continuation dVar) {
        super(2, dVar);
        this.$enabled = z;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        SetImportantPostAction setImportantPostAction = new SetImportantPostAction(this.$enabled, dVar);
        // The first argument of create becomes the editor that invokeSuspend casts, so each run
        // gets its own instance.
        setImportantPostAction.editor_1 = obj;
        return (Continuation) setImportantPostAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetImportantPostAction) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.editor_1).set(PrefKeys.importantPostKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
