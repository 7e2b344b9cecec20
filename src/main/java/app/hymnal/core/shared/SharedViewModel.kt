/*
 * One LiveData flag, false at first; @JvmField exposes it to Java as a plain field.
 */
package app.hymnal.core.shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-wide state shared by the fragments: whether the hymn display is showing. */
class SharedViewModel : ViewModel() {
    @JvmField val displayVisible = MutableLiveData(false)
}
