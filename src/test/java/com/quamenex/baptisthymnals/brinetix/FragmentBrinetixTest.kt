/*
 * Opens MainActivity, waits until the splash screen has moved on to the hymn list, and checks the
 * list screen: its grid for each page layout setting, the loading overlay and app bar, the verse
 * of the day, and what a hymn tap does at phone and two-pane widths. waitFor advances the main
 * looper in 100 ms steps with short real sleeps for up to 15 seconds of wall-clock time, then
 * asserts the condition, so a timeout fails the test. openList sets the activity field that nav()
 * reads, so it must run first.
 */
package com.quamenex.baptisthymnals.brinetix

import android.os.Looper.getMainLooper
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brinetix.viewmodel.HymnViewModel
import app.settings.SettingsViewModel
import com.google.firebase.database.FirebaseDatabase
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FragmentBrinetixTest {
    private lateinit var activity: MainActivity

    /** The list screen as the app opens it: the splash screen moves on to it. */
    private fun openList(): FragmentBrinetix {
        // Set before the activity is built, so the value is already in place when MainActivity
        // starts up.
        System.setProperty("hymnal.update.url", "http://127.0.0.1:9/dialogBaptist.txt")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { nav().currentDestination?.id == R.id.fragmentBrinetix }
        shadowOf(getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        // single() fails the test unless the nav host holds exactly one FragmentBrinetix.
        return host.childFragmentManager.fragments.filterIsInstance<FragmentBrinetix>().single()
    }

    private fun nav() = Navigation.findNavController(activity, R.id.nav_host_fragment_content_main)

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // Both clocks move: background work needs real time, while posted UI work needs the looper
        // advanced.
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The condition is evaluated once more, so one that is still false at the deadline fails
        // as an assertion.
        assertTrue(what())
    }

    /**
     * Only rows attached to the RecyclerView are read, so titles scrolled out of view are missing.
     */
    private fun shownTitles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.itemHymnTitle)!!.text.toString() }

    @Test
    fun eachPageLayoutShowsTheBundledHymns() {
        val list = openList().binding.hymnRecyclerView
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // pageOne comes last, so the list ends up in one column again; each step expects a new
        // adapter.
        for ((page, columns) in listOf("pageTwo" to 2, "pageThree" to 3, "pageOne" to 1)) {
            val before = list.adapter
            settings.setPageLayout(page)
            // A new adapter instance shows the setting was applied; 8 items and a finished layout
            // mean there are rows to read.
            waitFor { list.adapter !== before && list.adapter!!.itemCount == 8 && list.childCount > 0 && !list.isLayoutRequested }
            // A layout manager that is not a GridLayoutManager counts as one column. The next
            // check holds for all three layouts because GridLayoutManager extends
            // LinearLayoutManager.
            assertEquals(columns, (list.layoutManager as? GridLayoutManager)?.spanCount ?: 1)
            assertTrue(list.layoutManager is LinearLayoutManager)
            assertTrue(shownTitles(list).contains("Amazing Grace"))
        }
    }

    @Test
    fun overlayHidesAndAppBarShowsOnceLoaded() {
        val binding = openList().binding
        assertEquals(View.VISIBLE, binding.loadingBrinetix.visibility)
        waitFor { binding.loadingBrinetix.visibility == View.GONE }
        waitFor { binding.appBar.visibility == View.VISIBLE && binding.searchFab.visibility == View.VISIBLE }
    }

    @Test
    fun verseOfTheDayShowsAsText() {
        FirebaseDatabase.getInstance().getReference("verseOfTheDay")
            .setValue(mapOf("body" to "<b>Psalm 121:1</b> I will lift up mine eyes unto the hills<br>"))
        val vod = openList().binding.vod
        // The bold tag and the line break must be gone, leaving only the words.
        waitFor { vod.text.contains("Psalm 121:1 I will lift up") }
        assertFalse(vod.text.contains("<b>"))
        // LinkMovementMethod makes links inside the verse clickable.
        assertTrue(vod.movementMethod is LinkMovementMethod)
    }

    private fun tapFirstHymn() {
        val list = openList().binding.hymnRecyclerView
        waitFor { list.childCount > 0 }
        val title = shownTitles(list)[0]
        // The click goes to the first row's card view, not to the row itself.
        list.getChildAt(0).findViewById<View>(R.id.cardView)!!.performClick()
        val hymns = ViewModelProvider(activity)[HymnViewModel::class.java]
        // Waiting on the view model's current hymn ties the tap to the title read from that same
        // row.
        waitFor { hymns.currentHymn.value?.title == title }
    }

    @Test
    fun tapSetsTheCurrentHymnAndOpensTheDisplay() {
        tapFirstHymn()
        assertEquals(R.id.fragmentHymnDisplay, nav().currentDestination?.id)
    }

    /**
     * With the sw600dp qualifier the list stays the main destination, and the second nav host
     * shows fragment_item_detail.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun onTwoPanesATapOpensTheDisplayBesideTheList() {
        tapFirstHymn()
        assertEquals(R.id.fragmentBrinetix, nav().currentDestination?.id)
        val detail = Navigation.findNavController(activity, R.id.nav_host_fragment_main_two)
        assertEquals(R.id.fragment_item_detail, detail.currentDestination?.id)
    }
}
