/*
 * A suspend function object to launch in a coroutine: it ignores the scope and passes the captured
 * switch state to setDReflection.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

/** Stores the daily reflection switch's new state through the view model. */
class SubscribeSwitchUpdate(private val viewModel: SettingsViewModel, private val isChecked: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setDReflection(isChecked)
    }
}
