package app.brinetix.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Coroutine job responsible for setting the current song list in the detail view model.
 * It collects hymn data from the repository and updates the view model accordingly.
 * @param viewModel The DetailsViewModel that will receive the hymn data
 */
class SetCurrentSongListJob(private val viewModel: DetailsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * Invoked suspend function that performs the actual data collection and updates the view model.
     */
    suspend fun invokeSuspend() {
        // Both branches return repository.brinetixState, so hymnalCode does not change which flow is
        // collected.
        val hymnDataFlow = if (viewModel.repository.hymnalCode.value == "MHB") {
            viewModel.repository.brinetixState
        } else {
            viewModel.repository.brinetixState
        }

        // Suspends for as long as the flow keeps emitting, and passes each emitted list on in
        // turn.
        hymnDataFlow.collect { hymnDataList ->
            DetailsViewModel.setCurrentHymnList(viewModel, hymnDataList)
        }
    }
}
