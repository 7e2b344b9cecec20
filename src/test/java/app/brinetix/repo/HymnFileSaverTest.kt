/*
 * Checks that HymnFileSaver writes a hymn to a text file on external storage only once and reports
 * later saves of the same hymn through hymnFlow. The flow is collected on the main dispatcher,
 * which under Robolectric runs only while waitFor idles the main looper.
 */
package app.brinetix.repo

import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HymnFileSaverTest {
    /**
     * Polls for up to ten seconds and returns either way, so a timeout shows up as the failing
     * assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun savesTheHymnOnceAndReportsTheSecondSaveAsAlreadySaved() {
        val saver = HymnFileSaver(RuntimeEnvironment.getApplication())
        val states = mutableListOf<RepoState>()
        val collector = CoroutineScope(Dispatchers.Main).launch { saver.hymnFlow.collect { states.add(it) } }

        saver.downloadHymn("4", "Amazing Grace", "Header", "Amazing grace! how sweet the sound")
        waitFor { states.size == 1 }
        saver.downloadHymn("4", "Amazing Grace", "Other header", "Other text")
        waitFor { states.size == 2 }
        collector.cancel()

        assertEquals(listOf(RepoState.Loading.INSTANCE, RepoState.Error("Error: Hymn Already Exist")), states)
        // The file name joins the title's words with dashes and appends the number. Its text comes
        // from the first call's header and lyrics and is left untouched by the second call.
        val text = File(Environment.getExternalStorageDirectory(), "Example-Methodist-Hymn/Amazing-Grace-4.txt").readText()
        assertEquals("Amazing Grace NO 4\n\nHeader\n\nAmazing grace! how sweet the sound", text)
    }
}
