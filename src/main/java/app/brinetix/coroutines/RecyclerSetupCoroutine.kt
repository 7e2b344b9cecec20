/*
 * Watches the settings page layout flow and rebuilds the hymn RecyclerView for each value: a
 * single-column list for pageOne, a two-column grid for pageTwo and a three-column grid for
 * pageThree. Each branch attaches a fresh HymnPageAdapter, calls addImageFromLib on the view and
 * launches a loader job in the view lifecycle scope. The function stays suspended until the layout
 * flow completes.
 */
package app.brinetix.coroutines

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Each page value builds a new adapter and starts a new loader in place of the earlier one.
 * Page values other than these three leave the list as it is.
 */
suspend fun FragmentBrinetix.setupRecyclerView() {
    // Keeps the current loader job so the next layout value can cancel it; it lives only for this
    // one collection.
    var loader: Job? = null
    settingsViewModel.pageLayoutFlow.collect { page ->
        when (page) {
            "pageOne" ->
                HymnPageAdapter(this).run {
                    val layoutManager = LinearLayoutManager(activity)
                    binding.hymnRecyclerView.apply {
                        this.layoutManager = layoutManager
                        this.adapter = this@run
                        addImageFromLib(this)
                    }
                    // Cancelling first leaves a single loader feeding the list, so an older loader
                    // cannot keep submitting to a replaced adapter.
                    loader?.cancel()
                    // The view lifecycle scope also stops the loader when the fragment's view is
                    // destroyed.
                    loader = viewLifecycleOwner.lifecycleScope.launch {
                        loadPageOne(this@run)
                    }
                }
            "pageTwo" ->
                HymnPageAdapter(this).run {
                    val layoutManager = GridLayoutManager(context?.applicationContext, 2)
                    binding.hymnRecyclerView.apply {
                        this.layoutManager = layoutManager
                        this.adapter = this@run
                        addImageFromLib(this)
                    }
                    loader?.cancel()
                    loader = viewLifecycleOwner.lifecycleScope.launch {
                        // Page two loads through RecyclerviewTwoSubscriber instead of a load
                        // function in this package.
                        RecyclerviewTwoSubscriber(this@setupRecyclerView, this@run).invokeSuspend()
                    }
                }
            "pageThree" ->
                HymnPageAdapter(this).run {
                    val layoutManager =
                        GridLayoutManager(
                            context?.applicationContext, 3
                        )
                    binding.hymnRecyclerView.apply {
                        this.layoutManager = layoutManager
                        this.adapter = this@run
                        addImageFromLib(this)
                    }
                    loader?.cancel()
                    loader = viewLifecycleOwner.lifecycleScope.launch {
                        loadPageThree(this@run)
                    }
                }
        }
    }
}
