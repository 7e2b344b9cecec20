/*
 * Checks, on Robolectric and against the hymns the repository bundles, three things:
 * HymnViewModel's sorted list, DetailsViewModel's title search and UpdateCheckJob. Before each
 * test, the update address is set as a system property and the shared HymnRepository is loaded.
 * Each test sets the address before making a view model, whose own checks then go to that address.
 */
package app.brinetix.viewmodel

import android.os.Looper
import app.brinetix.repo.HymnRepository
import app.settings.FirebaseSharedPref
import app.settings.setSortOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class HymnViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to ten seconds, idling the main looper between checks, and returns on timeout
     * without failing.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Before
    fun loadTheBundledHymns() {
        // The view models' own update checks stay on this machine.
        System.setProperty("hymnal.update.url", "http://127.0.0.1:9/dialogBaptist.txt")
        val repository = HymnRepository.getInstance(app)
        // Waits until the repository's titleLive holds the value it takes once loading is done, so
        // the tests read a filled list.
        waitFor { repository.titleLive.value == "MHB" }
    }

    @Test
    fun listsTheBundledHymnsInEachSortOrder() = runBlocking {
        val viewModel = HymnViewModel(app)
        val settings = FirebaseSharedPref.getInstance(app)
        // Each order is stored first and the list is then read once, so hymnList's first value
        // must already reflect the order just stored.
        val lists = listOf("NUMBERS", "ALPHABETICALLY", "STANZAS").map { order ->
            settings.setSortOrder(order)
            viewModel.hymnList.first().map { it.title }
        }
        val byTitle = listOf("A Mighty Fortress Is Our God", "All Hail the Power of Jesus' Name", "Amazing Grace",
            "Blessed Assurance", "Holy, Holy, Holy", "It Is Well with My Soul", "Rock of Ages", "What a Friend We Have in Jesus")
        // By number, the eight titles come in this mixed order, starting with byTitle[4].
        // Alphabetical order is byTitle itself, and STANZAS gives its exact reverse.
        assertEquals(listOf(byTitle[4], byTitle[1], byTitle[0], byTitle[2], byTitle[6], byTitle[7], byTitle[3], byTitle[5]), lists[0])
        assertEquals(byTitle, lists[1])
        assertEquals(byTitle.reversed(), lists[2])
    }

    @Test
    fun searchesTheHymnTitlesWhateverTheirCase() {
        val viewModel = DetailsViewModel(app)
        var querySets = 0
        viewModel.searchInput.observeForever { querySets++ }
        // The list is set, then the query cleared: the second query value follows the list.
        waitFor { querySets == 2 }
        viewModel.searchInput.value = "IS"
        // Collected off the main thread: the list has to be filtered by the time it is emitted.
        var results: List<String>? = null
        CoroutineScope(Dispatchers.Default).launch { results = viewModel.searchResults.map { hymns -> hymns.map { it.title } }.first() }
        waitFor { results != null }
        // The upper-case query matches the word "Is" in these two titles only, so the title match
        // ignores case.
        assertEquals(listOf("A Mighty Fortress Is Our God", "It Is Well with My Soul"), results)
    }

    @Test
    fun turnsLoadingOnOnlyWhenTheVersionTextIsOne() {
        var version = "1"
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // The reply is read from version when each request arrives, so changing version
            // between rounds changes what the check sees. The expected true for "1" shows that the
            // text is recognised despite its trailing newline.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("$version\n")
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("hymnal.update.url", server.url("/myAndroid/dialogBaptist.txt").toString())
        val updateAvailable = listOf("1", "2").map { text ->
            version = text
            val viewModel = HymnViewModel(app)
            // The job is run directly and the looper is idled, so updateAvailable holds the result
            // of this check when it is read.
            runBlocking { UpdateCheckJob(viewModel).invokeSuspend() }
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.updateAvailable.value
        }
        server.shutdown()
        assertEquals(listOf(true, false), updateAvailable)
    }
}
