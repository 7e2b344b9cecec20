/*
 * Sends an Error state carrying the given exception's message through the saver's channel; a null
 * message shows up as "null" in the text.
 */
package app.brinetix.repo

import kotlinx.coroutines.CoroutineScope

class SaveErrorReporter(private val saver: HymnFileSaver, private val exception: Exception) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        saver.hymnChannel.send(RepoState.Error("Error: ${exception.message}"))
    }
}
