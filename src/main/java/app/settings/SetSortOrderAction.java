package app.settings;

import app.settings.SettingsRepository.PrefKeys;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes $sortOrder under PrefKeys.sortOrderKey. The string is stored as given, with no check on
 * its value. It has no suspension point.
 */
@DebugMetadata(c = "com.quamenex.baptisthymnals.settings.SettingsRepository$setSortOrder$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSortOrderAction extends SuspendLambda implements Function2 {
    public Object editor_1;
    public final String $sortOrder;

    public SetSortOrderAction(String str, Continuation dVar) {
        super(2, dVar);
        this.$sortOrder = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        t.r.c.j.e(dVar, "completion");
        SetSortOrderAction setSortOrderAction = new SetSortOrderAction(this.$sortOrder, dVar);
        // The first argument of create becomes the editor used in invokeSuspend.
        setSortOrderAction.editor_1 = obj;
        return (Continuation) setSortOrderAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetSortOrderAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r.c.y.a.r0(obj);
        ((q.m.b.h.a) this.editor_1).d(PrefKeys.sortOrderKey, this.$sortOrder);
        return Unit.INSTANCE;
    }
}
