package app.brinetix.viewmodel

import kotlinx.coroutines.flow.collect

/**
 * Coroutine job that mirrors the loading state into hymnCount.
 * If the hymn book is "MHB", it collects the loading state:
 * - When loading is false, sets hymnCount to false
 * - When loading is true, sets hymnCount to true
 * Otherwise, it sets hymnCount to false.
 *
 * @param state The HymnDisplayViewModel instance containing loading state and hymnCount
 * @param hymnBook The identifier of the hymn book to check
 */
class HymnBookVisibilityJob(private val state: HymnDisplayViewModel, private val hymnBook: String) {
    /**
     * Invoked suspend function that collects the loading state and updates hymnCount accordingly.
     */
    suspend fun invokeSuspend() {
        // For "MHB", each loading value is copied into hymnCount, and this suspends for as long as
        // loading keeps emitting. Any other book sets hymnCount to false once and returns.
        if (hymnBook == "MHB") {
            state.loading.collect { isLoading: Boolean ->
                if (!isLoading) {
                    state.hymnCount.value = false
                } else state.hymnCount.value = true
            }
        } else {
            state.hymnCount.value = false
        }
    }

}
