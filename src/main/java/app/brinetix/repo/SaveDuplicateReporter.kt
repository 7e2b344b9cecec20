/*
 * Sends a fixed "Hymn Already Exist" Error state through the saver's channel when run as a
 * coroutine block.
 */
package app.brinetix.repo

import kotlinx.coroutines.CoroutineScope

class SaveDuplicateReporter(private val saver: HymnFileSaver) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        saver.hymnChannel.send(RepoState.Error("Error: Hymn Already Exist"))
    }
}
