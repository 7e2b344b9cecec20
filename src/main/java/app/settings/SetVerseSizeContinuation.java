package app.settings;

/**
 * Edit block behind setVerseSize. It hands the stored value, together with verseSizeKey, to the
 * mutable preferences.
 */
@t.p.j.a.e(c = "com.example.app.settings.FirebaseSharedPref$setVerseSize$2", f = "FirebaseSharedPref.kt", l = {}, m = "invokeSuspend")
public final class SetVerseSizeContinuation extends t.p.j.a.h implements t.r.b.p_2 {
    public Object receiver;
    public final String value;

    public SetVerseSizeContinuation(String value, t.p.d continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Object k(Object preferences, Object completion) {
        t.p.d continuation = (t.p.d) completion;
        t.r.c.j.e(continuation, "completion");
        String value = this.value;
        continuation.getContext();
        t.m unit = t.m.a;
        r.c.y.a.r0(unit);
        q.m.b.h.a mutablePreferences = (q.m.b.h.a) preferences;
        ContentPrefs.Keys keys = ((ContentPrefs.Keys) null).INSTANCE;
        mutablePreferences.d(((ContentPrefs.Keys) null).verseSizeKey, value);
        return unit;
    }

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        q.m.b.h.a mutablePreferences = (q.m.b.h.a) this.receiver;
        ContentPrefs.Keys keys = ((ContentPrefs.Keys) null).INSTANCE;
        mutablePreferences.d(((ContentPrefs.Keys) null).verseSizeKey, value);
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object preferences, t.p.d<?> completion) {
        t.r.c.j.e(completion, "completion");
        SetVerseSizeContinuation setVerseSize2 = new SetVerseSizeContinuation(this.value, completion);
        setVerseSize2.receiver = preferences;
        return (t.p.d<t.m>) (t.p.d) setVerseSize2;
    }
}
