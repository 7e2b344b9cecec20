package app.brinetix.coroutines

import app.brinetix.viewmodel.HymnViewState
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import kotlinx.coroutines.delay

class RecyclerviewTwoSubscriber(private val brinetix: FragmentBrinetix, private val adapter: HymnPageAdapter) {
    suspend fun invokeSuspend() {
        // Suspends while hymnList emits; each list, including its 1500 ms pause, is handled fully
        // before the next.
        brinetix.brinetixViewModel.hymnList.collect { hymnList ->
            // Hand the new list to the adapter
            adapter.setBrinetix(hymnList)
            // Wait before switching the view state
            delay(1500)
            brinetix.brinetixViewModel.setState(HymnViewState.Loading.INSTANCE)
        }
    }
}
