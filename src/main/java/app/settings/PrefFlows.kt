/*
 * Turns a DataStore's Preferences flow into typed flows, one for each setting. KeyPrefFlow maps
 * every emitted Preferences to one key's value, and each subclass fixes the key and the default.
 * Every collect collects upstream anew, so each collector gets its own stream.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits the value stored under one key, or the default while none is stored. */
open class KeyPrefFlow<T>(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<T>,
    private val default: T
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A missing key gives the default on every emission. There is no filtering of repeats, so
        // a change to an unrelated key emits the same value again.
        upstream.collect { collector.emit(it[key] ?: default) }
    }
}

class ImportantPostFlow(upstream: Flow<Preferences>) : KeyPrefFlow<Boolean>(upstream, PrefKeys.importantPostKey, true)

class LightThemeFlow(upstream: Flow<Preferences>) : KeyPrefFlow<Boolean>(upstream, PrefKeys.lightThemeKey, true)

class ShowDonateFlow(upstream: Flow<Preferences>) : KeyPrefFlow<Boolean>(upstream, PrefKeys.showDonateKey, true)

/** Until Remote Config gives a link, the footer names the app's store page. */
class ChbVersionLinkFlow(upstream: Flow<Preferences>) : KeyPrefFlow<String>(
    upstream, PrefKeys.chbVersionLinkKey, "https://play.google.com/store/apps/details?id=com.example.baptisthymnals"
)

/** The stored donate text, else the holder's HTML donation message. */
class DonateLabelFlow(upstream: Flow<Preferences>, pref: FirebaseSharedPref) :
    KeyPrefFlow<String>(upstream, PrefKeys.donateStringKey, pref.donationMessage)
