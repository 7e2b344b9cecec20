/*
 * Checks the history and favourites screens against the display: opened hymns are recorded by
 * HymnDisplayState and listed newest first, tapping a history row opens that hymn, and the
 * favourite button toggles a hymn in and out of the favourites list. Setup empties the history
 * database, starts MainActivity and runs past the splash screen. open() navigates to the display
 * and feeds it hymns one at a time through the shared HymnViewModel, waiting until each has been
 * recorded. menu() calls a MainActivity menu handler and back() pops the nav stack, and both idle
 * the looper afterwards.
 */
package com.quamenex.baptisthymnals.history

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.core.history.HymnDisplayState
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.brinetix.FragmentHymnDisplay
import com.quamenex.baptisthymnals.ui.MainActivity
import g.a.a.m.model.HymnEntry
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment
    private val app = RuntimeEnvironment.getApplication()
    private val grace = HymnEntry(4, "Amazing Grace", "NEW BRITAIN", "4", "Amazing grace! how sweet the sound", 1, "Grace")
    private val rock = HymnEntry(5, "Rock of Ages", "TOPLADY", "5", "Rock of Ages, cleft for me", 1, "Grace")

    /**
     * Up to 200 rounds of 100 ms looper time and a 10 ms sleep; the final check asserts.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(200) {
            if (what()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> screen() = host.childFragmentManager.primaryNavigationFragment as T

    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.historyTitle)!!.text.toString() }

    @Before
    fun startTheApp() {
        System.setProperty("hymnal.update.url", "http://127.0.0.1:9/dialogBaptist.txt")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // The history database is built once per run, so it outlives each test: emptied here.
        thread { DatabaseHistory.getInstance(app).clearAllTables() }.join()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // Past the splash screen, on the hymn list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Opens the hymns one after another on the display, each until the display has recorded it. */
    private fun open(vararg hymns: HymnEntry) {
        host.navController.navigate(R.id.fragmentHymnDisplay)
        val history = ViewModelProvider(activity)[HymnDisplayState::class.java]
        hymns.forEachIndexed { i, hymn ->
            ViewModelProvider(activity)[HymnViewModel::class.java].setCurrentHymn(hymn)
            // The history flow grows by one entry per hymn, so a size of i + 1 means hymn i has
            // been recorded.
            waitFor { runBlocking { history.historyFlow.first() }.size == i + 1 }
        }
    }

    /** A main menu entry, as its onClick calls it. */
    private fun menu(entry: MainActivity.(View) -> Unit) {
        // The handler reference is invoked on the activity with a fresh View as its argument.
        activity.entry(View(activity))
        shadowOf(getMainLooper()).idle()
    }

    private fun back() {
        host.navController.popBackStack()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun openedHymnsAreListedNewestFirst() {
        menu(MainActivity::openHistory)
        // The history starts empty, so the empty placeholder is shown first.
        waitFor { screen<FragmentHistory>().binding.emptyContainer.visibility == View.VISIBLE }
        open(grace, rock)
        back()
        // Rock of Ages, opened last, comes first.
        waitFor { titles(screen<FragmentHistory>().binding.historyList) == listOf("Rock of Ages", "Amazing Grace") }
        assertEquals(View.GONE, screen<FragmentHistory>().binding.emptyContainer.visibility)
    }

    @Test
    fun tapOpensThatHymn() {
        open(grace, rock)
        menu(MainActivity::openHistory)
        waitFor { screen<FragmentHistory>().binding.historyList.childCount == 2 }
        // A second tap lands while the display is already on its way in.
        screen<FragmentHistory>().binding.historyList.getChildAt(1).run { performClick(); performClick() }
        // Row 1 is Amazing Grace because the list is newest first.
        waitFor { ViewModelProvider(activity)[HymnViewModel::class.java].currentHymn.value?.title == "Amazing Grace" }
        // The double tap must still end on the display without throwing.
        assertEquals(R.id.fragmentHymnDisplay, host.navController.currentDestination?.id)
    }

    @Test
    fun markedHymnIsAFavouriteUntilUnmarked() {
        open(grace)
        // The first pass marks the hymn and expects it listed; the second unmarks it and expects
        // an empty list with the empty placeholder shown.
        for (listed in listOf(listOf("Amazing Grace"), emptyList())) {
            screen<FragmentHymnDisplay>().binding.favouriteButton!!.performClick()
            menu(MainActivity::openFavouritesFragment)
            val favourites = screen<FragmentFav>().binding
            waitFor { titles(favourites.historyList) == listed && (favourites.emptyContainer.visibility == View.VISIBLE) == listed.isEmpty() }
            // Returns to the display for the next pass.
            back()
        }
    }
}
