/*
 * A suspend function object to launch in a coroutine: it ignores the scope and passes the captured
 * switch state to setImportantPost.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

/** Stores the important post switch's new state through the view model. */
class SubscribeToggleUpdate(private val viewModel: SettingsViewModel, private val isChecked: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setImportantPost(isChecked)
    }
}
