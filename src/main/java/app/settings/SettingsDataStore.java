package app.settings;

import android.content.Context;

import com.quamenex.baptisthymnals.posts.VerseOfThDayModel;

import app.ads.AdData;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One instance per process, created through Companion.getInstance. It holds the "firebase_data"
 * store and two flows read from that same store.
 */
public final class SettingsDataStore {
    public static final t.v.f[] $delegatedProperties;
    public static final Companion Companion = new Companion(null);
    public static volatile SettingsDataStore instance;
    public final Context context;
    public final t.s.a dataStore$delegate;
    public final u.a.g2.c<AdData> settingsFlow;
    public final u.a.g2.c<VerseOfThDayModel> verseOfTheDayFlow;

    public final q.m.a.g_2<q.m.b.h.d> getDataStore(Context context) {
        // Index 0 must match the single property registered in the static block.
        return (q.m.a.g_2) this.dataStore$delegate.a(context, $delegatedProperties[0]);
    }

    static {
        // A single slot for the dataStore property; getDataStore reads it as index 0.
        t.v.f[] properties = new t.v.f[1];
        t.r.c.n property = new t.r.c.n(SettingsDataStore.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        t.r.c.t_2.a.getClass();
        properties[0] = property;
        $delegatedProperties = properties;
    }

    public SettingsDataStore(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        this.dataStore$delegate = q.i.b.f.e0("firebase_data", null, null, null, 14);
        // settingsFlow emits AdData values, not settings. Both flows read the one store built from
        // the context given here.
        this.settingsFlow = new AdsFlow(new u.a.g2.g_2(getDataStore(context).a(), new AdsDataSourceFlow(null)));
        this.verseOfTheDayFlow = new VerseOfTheDayFlow(new u.a.g2.g_2(getDataStore(context).a(), new VerseOfTheDayDataSourceFlow(null)));
    }

    /**
     * Every key is a String key, so sizes and the ads on/off value are stored as text too.
     */
    public static final class Keys {
        public static final Keys INSTANCE = null;
        public static final q.m.b.h.d.a<String> titleKey = q.i.b.f.G0("title");
        public static final q.m.b.h.d.a<String> bodyKey = q.i.b.f.G0("body");
        public static final q.m.b.h.d.a<String> colorKey = q.i.b.f.G0("color");
        public static final q.m.b.h.d.a<String> sizeKey = q.i.b.f.G0("size");
        public static final q.m.b.h.d.a<String> linkKey = q.i.b.f.G0("link");
        public static final q.m.b.h.d.a<String> shareableKey = q.i.b.f.G0("shareable");
        public static final q.m.b.h.d.a<String> adsTextKey = q.i.b.f.G0("ads_text");
        public static final q.m.b.h.d.a<String> adsColorKey = q.i.b.f.G0("ads_color");
        public static final q.m.b.h.d.a<String> adsSizeKey = q.i.b.f.G0("ads_size");
        public static final q.m.b.h.d.a<String> adsOnOffKey = q.i.b.f.G0("ads_on_off");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) { }

        /**
         * Double-checked locking on the volatile field. It is re-read inside the lock, so racing
         * threads never build two instances. Only the first caller's context is kept; later
         * contexts are ignored.
         */
        public final SettingsDataStore getInstance(Context context) {
            t.r.c.j.e(context, "context");
            SettingsDataStore instance = SettingsDataStore.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = SettingsDataStore.instance;
                    if (instance == null) {
                        instance = new SettingsDataStore(context, null);
                        SettingsDataStore.instance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
