/*
 * Writes single settings into two Preferences DataStores: app_settings through FirebaseSharedPref
 * and firebase_data through SettingsDataStore. Each setter gets the store from
 * getDataStore(context) and runs one edit, which returns once the change is written. Most setters
 * pass a Set* object as the edit block; two write their key inline.
 */
package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.settings.FirebaseSharedPref.PrefKeys

// The setters of the two stores. Each hands its edit block (a Set* class) to the store's edit.

@Suppress("UNCHECKED_CAST")
private suspend fun DataStore<Preferences>.editWith(block: Any) {
    edit(block as suspend (MutablePreferences) -> Unit)
}

// "app_settings" (FirebaseSharedPref)
suspend fun FirebaseSharedPref.setSortOrder(sortOrder: String) =
    getDataStore(context).editWith(SetSortOrderAction(sortOrder, null))

suspend fun FirebaseSharedPref.setPageLayout(layout: String) =
    getDataStore(context).editWith(SetPageLayoutAction(layout, null))

suspend fun FirebaseSharedPref.setSearchByLyrics(enabled: Boolean) =
    getDataStore(context).editWith(SetSearchByLyricsAction(enabled, null))

suspend fun FirebaseSharedPref.setSearchByTitle(enabled: Boolean) =
    getDataStore(context).editWith(SetSearchByTitleAction(enabled, null))

suspend fun FirebaseSharedPref.setImportantPost(enabled: Boolean) =
    getDataStore(context).editWith(SetImportantPostAction(enabled, null))

/**
 * InitCoroutine calls this after fetchAndActivate succeeds, and only when the Remote Config link
 * is non-empty.
 */
suspend fun FirebaseSharedPref.setSourceUrl(sourceUrl: String) =
    getDataStore(context).editWith(SetSourceUrlAction(sourceUrl, null))

/**
 * Written inline instead of through a Set* block; the Int is stored exactly as given.
 */
suspend fun FirebaseSharedPref.setDetailsTextSize(size: Int) {
    getDataStore(context).edit { it[PrefKeys.detailsTextSizeKey] = size }
}

suspend fun FirebaseSharedPref.setDailyReflection(enabled: Boolean) {
    getDataStore(context).edit { it[PrefKeys.dailyReflectionKey] = enabled }
}

// "firebase_data" (SettingsDataStore)
suspend fun SettingsDataStore.setAdsColor(value: String) = getDataStore(context).editWith(SetAdsColorContinuation(value, null))

suspend fun SettingsDataStore.setAdsSize(value: String) = getDataStore(context).editWith(SetAdsSizeContinuation(value, null))

suspend fun SettingsDataStore.setAdsText(value: String) = getDataStore(context).editWith(SetAdsTextContinuation(value, null))

suspend fun SettingsDataStore.setOnOff(value: String) = getDataStore(context).editWith(SetOnOffContinuation(value, null))

suspend fun SettingsDataStore.setVerseTitle(value: String) = getDataStore(context).editWith(SetVerseTitleContinuation(value, null))

suspend fun SettingsDataStore.setVerseBody(value: String) = getDataStore(context).editWith(SetVerseBodyContinuation(value, null))

suspend fun SettingsDataStore.setVerseColor(value: String) = getDataStore(context).editWith(SetVerseColorContinuation(value, null))

suspend fun SettingsDataStore.setVerseSize(value: String) = getDataStore(context).editWith(SetVerseSizeContinuation(value, null))

suspend fun SettingsDataStore.setVerseLink(value: String) = getDataStore(context).editWith(SetVerseLinkContinuation(value, null))

suspend fun SettingsDataStore.setVerseShareable(value: String) =
    getDataStore(context).editWith(SetVerseShareableContinuation(value, null))
