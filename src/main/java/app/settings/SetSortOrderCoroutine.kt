/*
 * Stores the sort order through the view model's repository, passing the enum constant's name
 * rather than its ordinal.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

class SetSortOrderCoroutine(private val viewModel: SettingsViewModel, private val sortOrder: SortOrder) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        return invokeSuspend()
    }

    private suspend fun invokeSuspend() {
        with(viewModel) {
            repository.setSortOrder(sortOrder.name)
        }
    }
}
