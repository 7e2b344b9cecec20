package app.settings;

import app.settings.SettingsRepository.PrefKeys;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes $layout under PrefKeys.pageLayoutKey. The string is stored exactly as given, with no
 * check on its value. It has no suspension point.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setPageLayout$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetPageLayoutAction extends SuspendLambda implements Function2 {
    public Object editor_1;
    public final String $layout;

    public SetPageLayoutAction(String str, Continuation dVar) {
        super(2, dVar);
        this.$layout = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        t.r.c.j.e(dVar, "completion");
        SetPageLayoutAction setPageLayoutAction = new SetPageLayoutAction(this.$layout, dVar);
        // The first argument of create becomes the editor used in invokeSuspend.
        setPageLayoutAction.editor_1 = obj;
        return (Continuation) setPageLayoutAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetPageLayoutAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r.c.y.a.r0(obj);
        ((q.m.b.h.a) this.editor_1).d(PrefKeys.pageLayoutKey, this.$layout);
        return Unit.INSTANCE;
    }
}
