/*
 * Holds the app's settings for the whole process: one preferences DataStore named "app_settings",
 * a typed Flow per setting read from it, the Firebase Remote Config instance and a fixed HTML
 * donation text. Callers get the single instance through getInstance, which builds it on first use
 * under double-checked locking on Companion. The constructor sets up the DataStore delegate before
 * anything else, because every flow field calls getDataStore. Each flow then wraps its own
 * getData() stream with PrefsCatch.catching and a per-setting handler. Construction ends by
 * launching InitCoroutine on an IO scope, which runs alongside the caller once all fields are set.
 */
package app.settings;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;

public final class FirebaseSharedPref {
    public static final Companion Companion;
    /**
     * One-element array handed to dataStoreDelegate.getValue in getDataStore. Index 0 must stay
     * the descriptor for the "dataStore" property.
     */
    public static final KProperty[] dataStoreProperties;
    /**
     * The Context from the first getInstance call; later calls return the existing instance, and
     * their Context is not used.
     */
    public final Context context;
    /**
     * Built by preferencesDataStore with no corruption handler, an empty migration list and a
     * scope on Dispatchers IO. Its SupervisorJob keeps one failed child from cancelling the rest.
     */
    public final ReadOnlyProperty dataStoreDelegate;
    /**
     * Every Flow field from here on reads the same DataStore, and a wrapper class turns its
     * Preferences into the field's declared element type.
     */
    public final Flow<Boolean> importantPost;
    public final Flow<Boolean> lightTheme;
    public final Flow<Boolean> searchByBody;
    public final Flow<Boolean> searchByNumber;
    public final Flow<Boolean> searchByTitle;
    public final Flow<Boolean> showDonate;
    public final Flow<Boolean> dailyReflection;
    public final Flow<String> pageLayout;
    public final Flow<SortOrder> sortOrder;
    public final Flow<ThemeMode> themeMode;
    public final Flow<Integer> detailsTextSize;
    public final Flow<String> chbVersionLink;
    public final Flow<String> donateLabel;
    /**
     * Contains HTML markup (<b>, <br/>, <a>), so it has to be shown by something that renders
     * HTML.
     */
    public final String donationMessage;
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Volatile, so a thread reading it outside the lock sees either null or a fully built
     * instance.
     */
    public static volatile FirebaseSharedPref instance;

    static {
        // The only descriptor the delegate receives as its property argument; it names the
        // "dataStore" property and its getter signature.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(FirebaseSharedPref.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        Reflection.property1(property);
        properties[0] = property;
        dataStoreProperties = properties;
        Companion = new Companion(null);
    }

    /**
     * Reach this through getInstance. The DataStore library allows one active DataStore per file
     * in a process, and a second instance would build a second delegate over "app_settings".
     */
    public FirebaseSharedPref(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Throws NullPointerException here if getInstance returns null, before any flow is set up.
        Intrinsics.checkNotNullExpressionValue(config, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = config;
        // Assigned before the flow fields, because each of them calls getDataStore, which reads
        // this field.
        this.dataStoreDelegate = PreferenceDataStoreDelegateKt.preferencesDataStore("app_settings", null, ctx -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
        // Each setting gets its own catching wrapper and its own handler object; the three search
        // flows share one handler type.
        Flow<Preferences> searchByNumberPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetSearchByLyricsErrorHandler());
        this.searchByNumber = new BooleanMapFlow(searchByNumberPrefs);
        Flow<Preferences> searchByTitlePrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetSearchByLyricsErrorHandler());
        // searchByTitle uses a different wrapper type from searchByNumber and searchByBody, so the
        // three search flows need not behave alike.
        this.searchByTitle = new TrueDefaultFlow(searchByTitlePrefs);
        Flow<Preferences> searchByBodyPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetSearchByLyricsErrorHandler());
        this.searchByBody = new BooleanMapFlow(searchByBodyPrefs);
        Flow<Preferences> pageLayoutPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetPageLayoutErrorHandler());
        this.pageLayout = new StringPrefFlow(pageLayoutPrefs);
        Flow<Preferences> sortOrderPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetSortOrderErrorHandler());
        this.sortOrder = new NumberStyleFlow(sortOrderPrefs);
        Flow<Preferences> themeModePrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetSystemThemeErrorHandler());
        this.themeMode = new ThemeModeFlow(themeModePrefs);
        Flow<Preferences> detailsTextSizePrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetDetailsTextSizeErrorHandler());
        this.detailsTextSize = new IntPrefFlow(detailsTextSizePrefs);
        Flow<Preferences> dailyReflectionPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetDarkThemeErrorHandler());
        this.dailyReflection = new ReflectionEnabledFlow(dailyReflectionPrefs);
        Flow<Preferences> importantPostPrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetImportantPostErrorHandler());
        this.importantPost = new ImportantPostFlow(importantPostPrefs);
        getDataStore(context).getData();
        Flow<Preferences> lightThemePrefs = PrefsCatch.catching(getDataStore(context).getData(), new GetLightThemeErrorHandler());
        this.lightTheme = new LightThemeFlow(lightThemePrefs);
        Flow<Preferences> showDonatePrefs = PrefsCatch.catching(getDataStore(this.context).getData(), new GetDonateStringErrorHandler());
        showDonate = new ShowDonateFlow(showDonatePrefs);
        String message = " <b>Please we need your support. No amount is too small</b>\n         <br/> <br/>\n        We run some ads to make this service free for all, but ads revenue is not enough to take care of our bills.\n        In order to help us spreed GoodNews rapidly and effectively, we will need your kind hearted donation.\n <br/> <br/>\n        - To support the efforts of developers and designers of this App.  <br/>\n        - To add more vital features to the app. <br/>\n        - To extend the app to other platforms including IOS, Desktop, Web, etc. <br/>\n        - To Continue to keep the app 100% free.  <br/>\n\n        Your contribution is more than a donation.\n        Please kindly donate today and God bless you abundantly. Amen <br/><br/>        Having issues sending donation? <br/> <a href='https://api.whatsapp.com/send?phone=+15550100000&text=hello'>Contact us on WhatsApp for other means</a> ";
        this.donationMessage = message;
        Flow<Preferences> donateLabelPrefs = PrefsCatch.catching(getDataStore(this.context).getData(), new GetDonateStringErrorHandler());
        // This is passed in before chbVersionLink is assigned, so that field is still null if the
        // wrapper reads it during construction.
        this.donateLabel = new DonateLabelFlow(donateLabelPrefs, this);
        Flow<Preferences> chbVersionLinkPrefs = PrefsCatch.catching(getDataStore(this.context).getData(), new GetSourceUrlErrorHandler());
        this.chbVersionLink = new ChbVersionLinkFlow(chbVersionLinkPrefs);
        // A plain Job, not a SupervisorJob. The scope is not stored, so nothing in this class can
        // cancel InitCoroutine once it is launched.
        CompletableJob job = JobKt.Job(null);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(job.plus(dispatcher)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitCoroutine(this));
    }

    /**
     * The delegate builds the DataStore on its first call and returns that same object afterwards,
     * whichever Context is passed, so the repeated calls in the constructor share one store.
     */
    public final DataStore<Preferences> getDataStore(Context context) {
        return (DataStore<Preferences>) this.dataStoreDelegate.getValue(context, dataStoreProperties[0]);
    }

    /**
     * The string names are the keys in the stored file, so renaming one leaves earlier values
     * behind under the old name. Preferences keys compare by name, so names are case-sensitive and
     * must stay unique across types.
     */
    public static final class PrefKeys {
        public static final PrefKeys INSTANCE = new PrefKeys();
        public static final Preferences.Key<String> pageLayoutKey = PreferencesKeys.stringKey("page_layout");
        /**
         * sortOrderKey holds a string, even though the sortOrder flow emits SortOrder values.
         */
        public static final Preferences.Key<String> sortOrderKey = PreferencesKeys.stringKey("sort_order");
        public static final Preferences.Key<Integer> detailsTextSizeKey;
        public static final Preferences.Key<Boolean> searchByTitleKey;
        public static final Preferences.Key<Boolean> searchByBodyKey;
        public static final Preferences.Key<String> postDocIdKey;
        public static final Preferences.Key<String> donateStringKey;
        public static final Preferences.Key<String> chbVersionLinkKey;
        public static final Preferences.Key<Boolean> dailyReflectionKey;
        public static final Preferences.Key<Boolean> importantPostKey;
        public static final Preferences.Key<String> selectThemeKey;
        public static final Preferences.Key<Boolean> lightThemeKey;
        public static final Preferences.Key<Boolean> darkThemeKey;
        public static final Preferences.Key<Boolean> systemThemeKey;
        public static final Preferences.Key<Boolean> showDonateKey = PreferencesKeys.booleanKey("showDonate");

        static {
            Intrinsics.checkNotNullParameter("detailsTextSize", "name");
            detailsTextSizeKey = PreferencesKeys.intKey("detailsTextSize");
            PreferencesKeys.booleanKey("searchByNumber");
            searchByTitleKey = PreferencesKeys.booleanKey("searchByTitle");
            searchByBodyKey = PreferencesKeys.booleanKey("searchByBody");
            postDocIdKey = PreferencesKeys.stringKey("postDocId");
            donateStringKey = PreferencesKeys.stringKey("donateString");
            chbVersionLinkKey = PreferencesKeys.stringKey("chb_version_link");
            dailyReflectionKey = PreferencesKeys.booleanKey("dailyReflection");
            importantPostKey = PreferencesKeys.booleanKey("importantPost");
            selectThemeKey = PreferencesKeys.stringKey("selectTheme");
            lightThemeKey = PreferencesKeys.booleanKey("lightTheme");
            // Capital D: "DarkTheme" and "darkTheme" would be separate keys.
            darkThemeKey = PreferencesKeys.booleanKey("DarkTheme");
            systemThemeKey = PreferencesKeys.booleanKey("systemTheme");
        }
    }

    /** Kotlin sees the nested class, not this field, under the name Companion; this is its way in. */
    public static FirebaseSharedPref getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The volatile field is read once. When it is non-null, it is returned without taking the
         * lock; inside the lock it is read again, so racing callers never build two stores.
         */
        public final FirebaseSharedPref getInstance(Context context) {
            // A null context fails here, before any lock is taken.
            Intrinsics.checkNotNullParameter(context, "context");
            FirebaseSharedPref sharedPref = FirebaseSharedPref.instance;
            if (sharedPref == null) {
                // The monitor is the single Companion object, shared by every caller of
                // getInstance.
                synchronized (this) {
                    sharedPref = FirebaseSharedPref.instance;
                    if (sharedPref == null) {
                        FirebaseSharedPref instance = new FirebaseSharedPref(context, null);
                        // Written only after the constructor returns, so the InitCoroutine it
                        // launched may start before this field is set.
                        FirebaseSharedPref.instance = instance;
                        sharedPref = instance;
                    }
                }
            }
            return sharedPref;
        }
    }
}
