/*
 * Holds initial values only; each holder changes just when a caller sets it.
 */
package app.hymnal.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.hymnal.common.main.FragmentType
import kotlinx.coroutines.flow.MutableStateFlow

/** Activity-wide state: one or two panes, the second pane's loading flag and the current screen. */
class MainViewModel : ViewModel() {
    val isTablet = MutableLiveData(false)
    /**
     * A StateFlow, so coroutines collect it without a lifecycle owner; it starts false.
     */
    val loadingFlow = MutableStateFlow(false)
    val fragmentType = MutableLiveData(FragmentType.FRAGMENT_ALLHYMNS)
    val screenState = MutableLiveData(FragmentType.FRAGMENT_ALLHYMNS)
}
