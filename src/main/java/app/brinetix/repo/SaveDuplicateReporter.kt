package app.brinetix.repo

class SaveDuplicateReporter(private val saver: HymnFileSaver) {
    suspend fun invokeSuspend() {
        // Suspends until a hymnFlow collector receives it; duplicates surface as an Error state.
        saver.hymnChannel.send(RepoState.Error("Error: Hymn Already Exist"))
    }
}
