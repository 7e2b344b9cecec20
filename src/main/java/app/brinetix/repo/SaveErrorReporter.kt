package app.brinetix.repo

class SaveErrorReporter(private val saver: HymnFileSaver, private val exception: Exception) {
    suspend fun invokeSuspend() {
        // Rendezvous channel: send suspends until a hymnFlow collector takes the state.
        saver.hymnChannel.send(RepoState.Error("Error: ${exception.message}"))
    }
}
