package app.brinetix.viewmodel

import kotlinx.coroutines.flow.collect

/**
 * Coroutine job that mirrors the playing state into seekBarVisible.
 * If the hymn book is "MHB", it collects the playing state:
 * - When playing is false, sets seekBarVisible to false
 * - When playing is true, sets seekBarVisible to true
 * Otherwise, it sets seekBarVisible to false.
 *
 * @param viewModel The HymnDisplayViewModel instance containing playing state and seekBarVisible
 * @param hymnBook The identifier of the hymn book to check
 */
class HymnBookVisibilityJob(private val viewModel: HymnDisplayViewModel, private val hymnBook: String) {
    /**
     * Invoked suspend function that collects the playing state and updates seekBarVisible
     * accordingly.
     */
    suspend fun invokeSuspend() {
        // For "MHB", each playing value is copied into seekBarVisible, and this suspends for as long
        // as playing keeps emitting. Any other book sets seekBarVisible to false once and returns.
        if (hymnBook == "MHB") {
            viewModel.playing.collect { isPlaying: Boolean ->
                if (!isPlaying) {
                    viewModel.seekBarVisible.value = false
                } else viewModel.seekBarVisible.value = true
            }
        } else {
            viewModel.seekBarVisible.value = false
        }
    }

}
