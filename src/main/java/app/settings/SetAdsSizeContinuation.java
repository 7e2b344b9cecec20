package app.settings;

/**
 * Edit block behind setAdsSize. It hands the stored value, together with adsSizeKey, to the
 * mutable preferences.
 */
@t.p.j.a.e(c = "com.example.app.settings.FirebaseSharedPref$setAdsSize$2", f = "FirebaseSharedPref.kt", l = {}, m = "invokeSuspend")
public final class SetAdsSizeContinuation extends t.p.j.a.h implements t.r.b.p_2 {
    public Object receiver;
    public final String value;

    public SetAdsSizeContinuation(String value, t.p.d continuation) {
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
        mutablePreferences.d(((ContentPrefs.Keys) null).adsSizeKey, value);
        return unit;
    }

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        q.m.b.h.a mutablePreferences = (q.m.b.h.a) this.receiver;
        ContentPrefs.Keys keys = ((ContentPrefs.Keys) null).INSTANCE;
        mutablePreferences.d(((ContentPrefs.Keys) null).adsSizeKey, value);
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object preferences, t.p.d<?> completion) {
        t.r.c.j.e(completion, "completion");
        SetAdsSizeContinuation setAdsSize2 = new SetAdsSizeContinuation(this.value, completion);
        setAdsSize2.receiver = preferences;
        return (t.p.d<t.m>) (t.p.d) setAdsSize2;
    }
}
