/*
 * Pushes each hymn list emitted by the view model into the page-one adapter, then sets the Loading
 * state.
 */
package app.brinetix.coroutines

import app.brinetix.viewmodel.HymnViewState
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

suspend fun FragmentBrinetix.loadPageOne(pgOne: HymnPageAdapter) {
        brinetixViewModel.hymnList
            .collect { result ->
                pgOne.brinetix.submitList(result)
                // Holds this collection for 1.5 seconds per emitted list.
                delay(1500)
                brinetixViewModel.setState(HymnViewState.Loading.INSTANCE)
            }
}
