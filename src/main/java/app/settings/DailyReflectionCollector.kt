package app.settings

import com.quamenex.baptisthymnals.settings.DFragmentSettings
import kotlinx.coroutines.flow.collect

// Keeps the daily reflection switch in line with the stored setting.
class DailyReflectionCollector(private val fragment: DFragmentSettings) {

    /**
     * Suspends until the flow ends or the caller is cancelled. Each emitted value sets the switch.
     */
    suspend fun collect() {
        fragment.viewModel.daily.collect { state ->
            fragment.binding.dailyReflection.isChecked = state
        }
    }
}
