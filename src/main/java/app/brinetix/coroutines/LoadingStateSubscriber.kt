package app.brinetix.coroutines

import android.view.View
import app.hymnal.common.animateVisibility
import app.brinetix.viewmodel.HymnViewState
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix

class LoadingStateSubscriber(private val brinetix: FragmentBrinetix) {
    suspend fun invokeSuspend() {
        brinetix.brinetixViewModel.viewStateFlow.collect { loadingState ->
            val visibility = if (loadingState == HymnViewState.Idle.INSTANCE) View.VISIBLE else View.GONE
            // The loadingBrinetix view is visible only in Idle; every other state, Loading included,
            // hides it.
            brinetix.binding.loadingBrinetix.animateVisibility(visibility, 500L)
        }
    }
}
