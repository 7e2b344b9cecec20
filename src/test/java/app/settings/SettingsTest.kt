/*
 * Checks the settings sheet and the two preference stores behind it: app_settings through
 * FirebaseSharedPref and firebase_data through SettingsDataStore. Sheet tests act on real
 * controls, then poll the stored flows until they settle on the expected value, since writes land
 * asynchronously. Both stores are process-wide singletons, so each test clears them first to get
 * stores built on its own Application.
 */
package app.settings

import android.os.Looper.getMainLooper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.settings.DFragmentSettings
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The separator that SettingsViewModel places before the source link in sourceTextLiveData.
     */
    private val footer = "\n -------- \n Source:\n "

    @Before
    fun newFilesDirNewStores() {
        // Without this reset, a store built in an earlier test would keep that test's Application
        // and files directory.
        FirebaseSharedPref.instance = null
        SettingsDataStore.instance = null
    }

    /**
     * Unlike the helpers in the other tests, this one fails the test with the given label once
     * five seconds have passed.
     */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Compares only the flow's current first value on each poll, so the value must still be
     * expected when a check runs.
     */
    private fun <T> settles(flow: Flow<T>, expected: T) =
        until("$expected") { runBlocking { flow.first() } == expected }

    private fun sheet(): DFragmentSettings {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_App)
        val activity = controller.setup().get()
        // AndroidViewModelFactory.getInstance keeps the first test's Application: hand the sheet a model on this one
        ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(app))[SettingsViewModel::class.java]
        val sheet = DFragmentSettings()
        sheet.show(activity.supportFragmentManager, "settings")
        shadowOf(getMainLooper()).idle()
        return sheet
    }

    @Test
    fun fontSizeFromTheSeekBarIsReadByTheHymnText() {
        val sheet = sheet()
        val bar = sheet.binding.fontSize
        // Calls the listener the way a user drag to 20 would, since the shadow exposes the
        // listener the sheet installed.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 20, true)
        settles(sheet.viewModel.repository.detailsTextSize, 20)
    }

    @Test
    fun sortOrderAndPageLayoutChosenOnTheSheetAreStored() {
        val sheet = sheet()
        sheet.binding.sortAlphabetically.performClick()
        sheet.binding.pageThree.performClick()
        settles(sheet.viewModel.repository.sortOrder, SortOrder.ALPHABETICALLY)
        settles(sheet.viewModel.pageLayoutFlow, "pageThree")
    }

    @Test
    fun searchSwitchesTurnLyricsAndTitleSearchOff() {
        val sheet = sheet()
        until("switches show the defaults") { sheet.binding.lyricsSearch.isChecked && sheet.binding.titleSearch.isChecked }
        sheet.binding.lyricsSearch.performClick()
        sheet.binding.titleSearch.performClick()
        settles(sheet.viewModel.lyricsSearchFlow, false)
        settles(sheet.viewModel.titleSearchFlow, false)
    }

    @Test
    fun importantPostAndDailyReflectionSwitchesAreStoredAndStayAsSet() {
        val sheet = sheet()
        until("important post shown on") { sheet.binding.importantPost.isChecked }
        // Important posts default to on and daily reflections to off.
        assertFalse(sheet.binding.dailyReflection.isChecked)
        sheet.binding.importantPost.performClick()
        settles(sheet.viewModel.importantPostFlow, false)
        sheet.binding.dailyReflection.performClick()
        settles(sheet.viewModel.daily, true)
        // The switches follow the stored values through their own collectors, a moment later.
        until("switches stay as set") { !sheet.binding.importantPost.isChecked && sheet.binding.dailyReflection.isChecked }
    }

    @Test
    fun sourceFooterTakesTheLinkFromRemoteConfig() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("chb_version_link" to "https://hymns.test/v2"))
        try {
            val viewModel = SettingsViewModel(app)
            until("footer") { viewModel.sourceTextLiveData.value == footer + "https://hymns.test/v2" }
        } finally {
            // The default is reset in finally, so the link does not reach later tests that share
            // the same Remote Config instance.
            config.setDefaultsAsync(mapOf("chb_version_link" to ""))
        }
    }

    @Test
    fun adsAndVerseOfTheDayAreKeptInTheFirebaseDataStore() = runBlocking {
        val store = SettingsDataStore.getInstance(app)
        store.setAdsColor("#123456")
        store.setOnOff("1")
        store.setVerseBody("Psalm 23")
        val ad = store.adsFlow.first()
        // Colour and on/off status, written separately, come back together in one adsFlow value.
        assertEquals("#123456" to "1", ad.color to ad.status)
        assertEquals("Psalm 23", store.verseOfTheDayFlow.first().body)
    }

    @Test
    fun defaultsBeforeAnythingIsStored() {
        val viewModel = SettingsViewModel(app)
        val pref = viewModel.repository
        runBlocking {
            // The defaults, in order, are: text size 14, number sort, the first page layout,
            // lyrics and title search on, important posts on, and daily reflection off.
            assertEquals(listOf(14, SortOrder.NUMBERS, "pageOne", true, true, true, false), listOf(
                pref.detailsTextSize.first(), pref.sortOrder.first(), pref.pageLayout.first(), viewModel.lyricsSearchFlow.first(),
                viewModel.titleSearchFlow.first(), viewModel.importantPostFlow.first(), viewModel.daily.first()))
            val ad = SettingsDataStore.getInstance(app).adsFlow.first()
            assertEquals(listOf("#888000", "12", "0"), listOf(ad.color, ad.textSize, ad.status))
            assertEquals("Bible Verse of the Week", SettingsDataStore.getInstance(app).verseOfTheDayFlow.first().title)
        }
        // The default footer points at a Google Play address.
        until("default footer") { viewModel.sourceTextLiveData.value?.startsWith(footer + "https://play.google.com/") == true }
    }

    @Test
    fun unreadableStoresReadAsDefaults() {
        val dir = File(app.filesDir, "datastore").apply { mkdirs() }
        // Files that do not parse as preferences must not throw; both stores then read their
        // defaults, 14 and the default ad colour.
        File(dir, "app_settings.preferences_pb").writeText("not a proto")
        File(dir, "firebase_data.preferences_pb").writeText("not a proto")
        runBlocking {
            assertEquals(14, FirebaseSharedPref.getInstance(app).detailsTextSize.first())
            assertEquals("#888000", SettingsDataStore.getInstance(app).adsFlow.first().color)
        }
    }
}
