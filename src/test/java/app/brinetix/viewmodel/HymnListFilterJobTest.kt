/*
 * Checks that HymnListFilterJob, run directly through invokeSuspend, appends to the given list the
 * hymns whose title contains the trimmed query in any case. The query "  grace " keeps ids 1 and 3
 * in input order and drops the title that lacks the word.
 */
package app.brinetix.viewmodel

import g.a.a.m.model.HymnEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HymnListFilterJobTest {
    private fun hymn(n: Int, title: String) = HymnEntry(n, title, "", "$n", "", 1, "", null)

    @Test
    fun keepsTheHymnsWhoseTitleHoldsTheQueryWhateverItsCase() = runBlocking {
        val hymns = listOf(hymn(1, "Amazing Grace"), hymn(2, "Rock of Ages"), hymn(3, "GRACE greater than our sin"))
        val results = mutableListOf<HymnEntry>()
        HymnListFilterJob(hymns, "  grace ", results).invokeSuspend()
        assertEquals(listOf(1, 3), results.map { it.id })
    }
}
