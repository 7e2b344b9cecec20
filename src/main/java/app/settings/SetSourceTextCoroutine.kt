package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class SetSourceTextCoroutine(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        return invokeSuspend()
    }

    private suspend fun invokeSuspend() {
        with(viewModel) {
            // Suspends until chbVersionLink completes. Each emitted value replaces sourceTextState
            // rather than adding to it.
            repository.chbVersionLink.collect { value ->
                sourceTextState.value = "\n -------- \n Source:\n $value"
            }
        }
    }
}
