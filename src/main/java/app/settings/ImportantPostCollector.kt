package app.settings

import com.quamenex.baptisthymnals.settings.DFragmentSettings
import kotlinx.coroutines.flow.collect

// Keeps the important post switch in line with the stored setting.
class ImportantPostCollector(private val fragment: DFragmentSettings) {

    /**
     * Suspends until the flow ends or the caller is cancelled. Each emitted value sets the switch.
     */
    suspend fun collect() {
        fragment.viewModel.importantPost.collect { state ->
            fragment.binding.importantPost.isChecked = state
        }
    }
}
