package app.settings;

import android.content.Context;

/**
 * Process-wide holder for the app settings: one preferences store, plus one read-only flow per
 * setting, each built over that same store's data.
 */
public final class FirebaseSharedPref {
    public static final Companion Companion;
    /**
     * One-element array handed to dataStore.a in getDataStore. Index 0 must stay the descriptor
     * for the "dataStore" property.
     */
    public static final t.v.f[] dataStoreProperties;
    public final Context context;
    public final t.s.a dataStore;
    public final u.a.g2.c<Boolean> importantPost;
    public final u.a.g2.c<Boolean> lightTheme;
    public final u.a.g2.c<Boolean> searchByBody;
    public final u.a.g2.c<Boolean> searchByNumber;
    public final u.a.g2.c<Boolean> searchByTitle;
    public final u.a.g2.c<Boolean> showDonate;
    public final u.a.g2.c<Boolean> dailyReflection;
    public final u.a.g2.c<String> pageLayout;
    public final u.a.g2.c<SortOrder> sortOrder;
    public final u.a.g2.c<ThemeMode> themeMode;
    public final u.a.g2.c<Integer> detailsTextSize;
    public final u.a.g2.c<String> chbVersionLink;
    public final u.a.g2.c<String> donateLabel;
    public final String donationMessage;
    public final g.g.e.h0.f remoteConfig;
    public static volatile FirebaseSharedPref instance;

    static {
        t.v.f[] properties = new t.v.f[1];
        t.r.c.n dataProp = new t.r.c.n(FirebaseSharedPref.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        t.r.c.t_2.a.getClass();
        properties[0] = dataProp;
        dataStoreProperties = properties;
        Companion = new Companion(null);
    }

    public FirebaseSharedPref(Context context, t.r.c.f marker) {
        this.context = context;
        g.g.e.h app = g.g.e.h.c();
        app.a();
        g.g.e.h0.f config = app.g_4.a(g.g.e.h0.n.class).c();
        t.r.c.j.d(config, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = config;
        // Every flow below goes through getDataStore(context), so all settings share this single
        // store named "app_settings".
        this.dataStore = q.i.b.f.e0("app_settings", null, null, null, 14);
        // Each setting gets its own wrapper over the store's data, with a separate catch object.
        // They are built once here, so every collector shares these instances.
        u.a.g2.g_2 fl = new u.a.g2.g_2(getDataStore(context).a(), new SearchByNumberCatch(null));
        this.searchByNumber = new SearchByNumberFlow(fl);
        u.a.g2.g_2 fl2 = new u.a.g2.g_2(getDataStore(context).a(), new SearchByTitleCatch(null));
        this.searchByTitle = new SearchByTitleFlow(fl2);
        u.a.g2.g_2 fl3 = new u.a.g2.g_2(getDataStore(context).a(), new SearchByBodyCatch(null));
        this.searchByBody = new ReflectionEnabledFlow(fl3);
        u.a.g2.g_2 fl4 = new u.a.g2.g_2(getDataStore(context).a(), new PageLayoutCatch(null));
        this.pageLayout = new StringPrefFlow(fl4);
        u.a.g2.g_2 fl5 = new u.a.g2.g_2(getDataStore(context).a(), new SortOrderCatch(null));
        this.sortOrder = new NumberStyleFlow(fl5);
        u.a.g2.g_2 fl6 = new u.a.g2.g_2(getDataStore(context).a(), new ThemeModeCatch(null));
        this.themeMode = new ThemeModeFlow(fl6);
        u.a.g2.g_2 fl7 = new u.a.g2.g_2(getDataStore(context).a(), new DetailsTextSizeCatch(null));
        this.detailsTextSize = new IntPrefFlow(fl7);
        u.a.g2.g_2 fl8 = new u.a.g2.g_2(getDataStore(context).a(), new DailyReflectionCatch(null));
        this.dailyReflection = new TrueDefaultFlow(fl8);
        u.a.g2.g_2 fl9 = new u.a.g2.g_2(getDataStore(context).a(), new ImportantPostCatch(null));
        this.importantPost = new BooleanMapFlow(fl9);
        getDataStore(context).a();
        u.a.g2.g_2 fl10 = new u.a.g2.g_2(getDataStore(context).a(), new LightThemeCatch(null));
        this.lightTheme = new LightThemeFlow(fl10);
        u.a.g2.g_2 fl11 = new u.a.g2.g_2(getDataStore(this.context).a(), new ShowDonateCatch(null));
        showDonate = new ShowDonateFlow(fl11);
        // HTML fragment with bold text, line breaks and a link. It has to be shown by something
        // that renders HTML, or the tags appear as literal text.
        String message = " <b>Please we need your support. No amount is too small</b>\n         <br/> <br/>\n        We run some ads to make this service free for all, but ads revenue is not enough to take care of our bills.\n        In order to help us spreed GoodNews rapidly and effectively, we will need your kind hearted donation.\n <br/> <br/>\n        - To support the efforts of developers and designers of this App.  <br/>\n        - To add more vital features to the app. <br/>\n        - To extend the app to other platforms including IOS, Desktop, Web, etc. <br/>\n        - To Continue to keep the app 100% free.  <br/>\n\n        Your contribution is more than a donation.\n        Please kindly donate today and God bless you abundantly. Amen <br/><br/>        Having issues sending donation? <br/> <a href='https://api.whatsapp.com/send?phone=+15550100000&text=hello'>Contact us on WhatsApp for other means</a> ";
        this.donationMessage = message;
        u.a.g2.g_2 fl12 = new u.a.g2.g_2(getDataStore(this.context).a(), new DonateLabelCatch(null));
        // Unlike the other flows, this one also receives `this`. It is built after donationMessage
        // is assigned, so that field is already set when the instance is handed over.
        this.donateLabel = new DonateLabelFlow(fl12, this);
        u.a.g2.g_2 fl13 = new u.a.g2.g_2(getDataStore(this.context).a(), new ChbVersionLinkCatch(null));
        this.chbVersionLink = new ChbVersionLinkFlow(fl13);
        // The start-up coroutine is launched last, after every field is assigned. It receives
        // `this`, so moving this block earlier would expose fields that are still null.
        u.a.u_2 job = r.c.y.a.c(null, 1, null);
        u.a.c0 dispatcher = u.a.m0.b_3;
        r.c.y.a.U(r.c.y.a.b(t.p.f.a.a_2.d((u.a.k1) job, dispatcher)), null, 0, new InitCoroutine(this, null), 3, null);
    }

    /**
     * Always resolves through the same property descriptor, so repeated calls with the same
     * context reach the same store.
     */
    public final q.m.a.g_2<q.m.b.h.d> getDataStore(Context context) {
        return (q.m.a.g_2) this.dataStore.a(context, dataStoreProperties[0]);
    }

    /**
     * The strings passed here are the names under which values are saved. Renaming one leaves
     * values already saved under the old name unread. Note the capital D in "DarkTheme".
     */
    public static final class PrefKeys {
        public static final PrefKeys INSTANCE = new PrefKeys();
        public static final q.m.b.h.d.a<String> pageLayoutKey = q.i.b.f.G0("page_layout");
        public static final q.m.b.h.d.a<String> sortOrderKey = q.i.b.f.G0("sort_order");
        public static final q.m.b.h.d.a<Integer> detailsTextSizeKey;
        public static final q.m.b.h.d.a<Boolean> searchByTitleKey;
        public static final q.m.b.h.d.a<Boolean> searchByBodyKey;
        public static final q.m.b.h.d.a<String> postDocIdKey;
        public static final q.m.b.h.d.a<String> donateStringKey;
        public static final q.m.b.h.d.a<String> chbVersionLinkKey;
        public static final q.m.b.h.d.a<Boolean> dailyReflectionKey;
        public static final q.m.b.h.d.a<Boolean> importantPostKey;
        public static final q.m.b.h.d.a<String> selectThemeKey;
        public static final q.m.b.h.d.a<Boolean> lightThemeKey;
        public static final q.m.b.h.d.a<Boolean> darkThemeKey;
        public static final q.m.b.h.d.a<Boolean> systemThemeKey;

        static {
            t.r.c.j.e("detailsTextSize", "name");
            detailsTextSizeKey = new q.m.b.h.d.a<>("detailsTextSize");
            q.i.b.f.h("searchByNumber");
            searchByTitleKey = q.i.b.f.h("searchByTitle");
            searchByBodyKey = q.i.b.f.h("searchByBody");
            postDocIdKey = q.i.b.f.G0("postDocId");
            donateStringKey = q.i.b.f.G0("donateString");
            chbVersionLinkKey = q.i.b.f.G0("chb_version_link");
            dailyReflectionKey = q.i.b.f.h("dailyReflection");
            importantPostKey = q.i.b.f.h("importantPost");
            selectThemeKey = q.i.b.f.G0("selectTheme");
            lightThemeKey = q.i.b.f.h("lightTheme");
            darkThemeKey = q.i.b.f.h("DarkTheme");
            systemThemeKey = q.i.b.f.h("systemTheme");
        }
    }

    public static final class Companion {
        public Companion(t.r.c.f marker) {
        }

        /**
         * The volatile field is read once. When it is non-null, it is returned without taking the
         * lock.
         */
        public final FirebaseSharedPref getInstance(Context context) {
            t.r.c.j.e(context, "context");
            FirebaseSharedPref sharedPref = FirebaseSharedPref.instance;
            if (sharedPref == null) {
                // Construction happens while holding the Companion's lock, and the new instance is
                // published to the volatile field before it is returned.
                synchronized (this) {
                    FirebaseSharedPref instance = new FirebaseSharedPref(context, null);
                    FirebaseSharedPref.instance = instance;
                    sharedPref = instance;
                }
            }
            return sharedPref;
        }
    }
}
