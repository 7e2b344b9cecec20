/*
 * Holds a single, lazily built Preferences DataStore named "firebase_data" and two flows read from
 * it. Companion.getInstance builds the object once, using double-checked locking on the volatile
 * instance field. The constructor sets up the store delegate, then wraps the store's data twice,
 * each time through PrefsCatch.catching with its own error handler, to make adsFlow and
 * verseOfTheDayFlow. getDataStore reads the store out of the delegate using the property reference
 * made in the static block. Keys declares ten string preference keys.
 */
package app.settings;

import android.content.Context;

import com.quamenex.baptisthymnals.posts.VerseOfThDayModel;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.ads.AdData;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;

public final class SettingsDataStore {
    /**
     * Holds the one property reference that getDataStore passes to the delegate; it is set in the
     * static block.
     */
    public static final KProperty[] dataStoreProperties;
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so that a thread reading a non-null value outside the lock in getInstance also sees
     * the fields the constructor set.
     */
    public static volatile SettingsDataStore instance;
    public final Context context;
    public final ReadOnlyProperty dataStoreDelegate;
    public final Flow<AdData> adsFlow;
    public final Flow<VerseOfThDayModel> verseOfTheDayFlow;

    /**
     * Uses the context argument, not the field, to reach the store through the delegate.
     */
    public final DataStore<Preferences> getDataStore(Context context) {
        return (DataStore<Preferences>) this.dataStoreDelegate.getValue(context, dataStoreProperties[0]);
    }

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(SettingsDataStore.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        Reflection.property1(property);
        properties[0] = property;
        dataStoreProperties = properties;
    }

    public SettingsDataStore(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        // The store file is named "firebase_data" and no corruption handler is given. The
        // migrations list is empty for any context. The store's scope runs on the IO dispatcher
        // under a SupervisorJob, so one failed child does not cancel the others.
        this.dataStoreDelegate = PreferenceDataStoreDelegateKt.preferencesDataStore("firebase_data", null, ctx -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
        // Both flows, the ads and the verse of the day, read the one store built from
        // the context given here.
        this.adsFlow = new VerseStyleFlow(PrefsCatch.catching(getDataStore(context).getData(), new GetDarkThemeErrorHandler()));
        this.verseOfTheDayFlow = new VerseOfTheDayFlow(PrefsCatch.catching(getDataStore(context).getData(), new GetLightThemeErrorHandler()));
    }

    public static final class Keys {
        public static final Preferences.Key<String> titleKey = PreferencesKeys.stringKey("title");
        public static final Preferences.Key<String> bodyKey = PreferencesKeys.stringKey("body");
        public static final Preferences.Key<String> colorKey = PreferencesKeys.stringKey("color");
        public static final Preferences.Key<String> sizeKey = PreferencesKeys.stringKey("size");
        public static final Preferences.Key<String> linkKey = PreferencesKeys.stringKey("link");
        public static final Preferences.Key<String> shareableKey = PreferencesKeys.stringKey("shareable");
        public static final Preferences.Key<String> adsTextKey = PreferencesKeys.stringKey("ads_text");
        public static final Preferences.Key<String> adsColorKey = PreferencesKeys.stringKey("ads_color");
        public static final Preferences.Key<String> adsSizeKey = PreferencesKeys.stringKey("ads_size");
        public static final Preferences.Key<String> adsOnOffKey = PreferencesKeys.stringKey("ads_on_off");
    }

    /** Kotlin sees the nested class, not this field, under the name Companion; this is its way in. */
    public static SettingsDataStore getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) { }

        /**
         * Only the first caller's context is kept; later calls return the same object whatever
         * context they pass. If two threads both see null, the second re-reads inside the lock and
         * gets the object the first one built.
         */
        public final SettingsDataStore getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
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
