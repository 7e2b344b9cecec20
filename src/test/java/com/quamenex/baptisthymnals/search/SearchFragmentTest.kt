/*
 * Opens the search screen through MainActivity's search button after two seconds of looper time,
 * types queries, and watches the hymn numbers in the HymnAdapter's list, which change with the
 * title and lyrics search settings. await polls up to 300 rounds, idling 100 ms each, until its
 * lambda returns non-null, and returns that value; numbersShown and tapRow are built on it. The
 * last test also checks that a query used to open a hymn is kept in the result list and in
 * SearchViewModel's stored search results.
 */
package com.quamenex.baptisthymnals.search

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.hymnal.core.search.HymnAdapter
import app.hymnal.core.search.ResultAdapter
import app.hymnal.core.search.SearchViewModel
import app.settings.SettingsViewModel
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.brinetix.FragmentHymnDisplay
import com.quamenex.baptisthymnals.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper.getMainLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment

    @Before
    fun openSearch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        idle(2000)
        activity.findViewById<View>(R.id.searchFab)!!.performClick()
        idle()
    }

    private fun idle(ms: Long = 100) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T> await(what: () -> T?): T {
        repeat(300) { idle(); what()?.let { return it }; Thread.sleep(10) }
        // fail always throws; the throw only gives the function a value of type T for Kotlin's
        // type check.
        fail("timed out"); throw AssertionError()
    }
    private fun view() = host.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single().requireView()
    /**
     * Each keystroke-free setText is followed by 700 ms of looper time, so the query's delayed
     * work runs before anything is checked.
     */
    private fun type(text: String) { view().findViewById<android.widget.EditText>(R.id.searchEditText)!!.setText(text); idle(700) }
    private fun list(id: Int) = view().findViewById<RecyclerView>(id)!!
    /**
     * takeIf returns null until the numbers equal expected, so await keeps polling.
     */
    private fun numbersShown(expected: List<String>) = await {
        (list(R.id.hymnList).adapter as HymnAdapter).currentList.map { it.hymnNumber }.takeIf { it == expected }
    }
    private fun settings() = ViewModelProvider(activity)[SettingsViewModel::class.java]
    private fun tapRow(id: Int, position: Int) = await {
        // The list is measured and laid out at 480 by 1600 before asking for the holder, since a
        // list with no layout has no bound holders.
        list(id).apply { measure(0, 0); layout(0, 0, 480, 1600) }.findViewHolderForAdapterPosition(position)
    }.itemView.performClick()

    @Test
    fun findsTheBundledHymnsByTitleAndWithLyricsSearchOnByLyrics() {
        settings().setTitleSearch(true); settings().setLyricsSearch(false)
        type("jesus")
        // With titles only, "jesus" matches 2 and 6; turning lyrics search on adds 7.
        numbersShown(listOf("2", "6"))
        settings().setLyricsSearch(true)
        numbersShown(listOf("2", "6", "7"))
    }

    @Test
    fun openingAResultShowsThatHymnInTheDisplay() {
        type("grace")
        // Lyrics search is switched off after typing, and the shown list must follow the new
        // setting.
        settings().setLyricsSearch(false)
        numbersShown(listOf("4"))
        tapRow(R.id.hymnList, 0)
        assertEquals(R.id.fragmentHymnDisplay, host.navController.currentDestination?.id)
        val display = await { host.childFragmentManager.primaryNavigationFragment as? FragmentHymnDisplay }
        await { display.binding.hymnTitleTv.text.toString().takeIf { it == "Amazing Grace" } }
    }

    @Test
    fun aQueryUsedToOpenAHymnIsKeptAndSearchesAgainOnTap() {
        settings().setLyricsSearch(false)
        type("rock")
        numbersShown(listOf("5"))
        tapRow(R.id.hymnList, 0)
        host.navController.popBackStack(); idle()
        // Clearing the query empties the hymn list and leaves the stored queries in resultList.
        view().findViewById<View>(R.id.clearButton)!!.performClick()
        numbersShown(emptyList())
        assertEquals("rock", (list(R.id.resultList).adapter as ResultAdapter).currentList.first().query)
        tapRow(R.id.resultList, 0)
        numbersShown(listOf("5"))
        // A new start reads the history the app stored
        val app = ViewModelProvider(activity)[SearchViewModel::class.java].getApplication<Application>()
        // A new SearchViewModel on the same application reads the stored history, so "rock" must
        // come first there as well.
        assertEquals("rock", runBlocking { SearchViewModel(app).searchResults.first() }.first().query)
    }
}
