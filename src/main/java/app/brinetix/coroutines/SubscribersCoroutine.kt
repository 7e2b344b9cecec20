/*
 * Turns the current hymn LiveData into a flow and, for each non-empty hymn number, updates the
 * display view model, then after three seconds records history on the IO dispatcher and logs a
 * Firebase screen view. Data is loaded or cleared only when currentHymnNum differs from
 * lastHymnNum. Because the delay runs inside collect, each emission is handled fully before the
 * next.
 */
package app.brinetix.coroutines

import android.os.Bundle
import androidx.lifecycle.asFlow
import app.hymndata.recordHistory
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamenex.baptisthymnals.brinetix.FragmentHymnDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

suspend fun FragmentHymnDisplay.subscribers() {
    hymnViewModel.value.currentHymn
        .asFlow()
        .collect { hymnDisplayItem ->
            if (hymnDisplayItem.hymnNumber != "") {
                hymnDisplayViewModel.value.apply {
                    // Updates current hymn number, "-1" keeps the previous one
                    if (hymnDisplayItem.hymnNumber != "-1") {
                        currentHymnNum = hymnDisplayItem.hymnNumber
                    }
                    // Loads the hymn data when current hymn has changed from the last hymn and is downloaded
                    if (currentHymnNum != lastHymnNum) {
                        // isDownloaded must already hold a value here, or the non-null assertion
                        // throws.
                        if (isDownloaded.value!!) loadHymnData()
                        else clearHymnData()
                    }
                }
                delay(3000L)
                // Read after the delay, so it reflects the state three seconds on.
                val hymnState = hymnDisplayState.value
                // A standalone scope, so this write is not cancelled with the fragment.
                CoroutineScope(Dispatchers.IO).launch {
                    // Io Operations
                    recordHistory(hymnState, hymnDisplayItem)
                }
                activity?.applicationContext?.let { context ->
                    val screenName = "hymn: ${hymnDisplayItem.hymnNumber}"
                    FirebaseAnalytics.getInstance(context).apply {
                        val bundle = Bundle().apply {
                            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                            putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HymnDisplay")
                        }
                        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
                    }
                }
            }
        }
}
