/*
 * Runs the hymn search screen: typed text becomes a debounced query on the activity-scoped
 * SearchViewModel, and that view model's result flow fills the list. Tapping a hymn stores it on
 * HymnViewModel, saves the current query to history, then opens the hymn display through this
 * fragment's nav graph or, in two-pane layouts, the second nav host. onCreate sets shared-axis
 * transitions, onCreateView inflates the binding and wires the list, and onViewCreated, which
 * needs that binding, adds listeners, starts observers and replaces the enter and return
 * transitions.
 */
package com.quamenex.baptisthymnals.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamenex.baptisthymnals.R
import app.hymnal.core.databinding.FragmentSearchResultBinding
import g.a.a.m.model.HymnEntry
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.common.viewmodel.MainViewModel
import app.hymnal.common.main.FragmentType
import app.hymnal.core.search.HymnAdapter
import app.hymnal.core.search.ResultAdapter
import app.hymnal.core.search.ResultScrollListener
import app.hymnal.core.search.SearchHistoryItem
import app.hymnal.core.search.SearchViewModel
import app.hymnal.core.search.observeLayout
import app.hymnal.core.search.observeScreenState
import app.hymnal.core.search.observeSettings
import app.settings.SettingsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.transition.Slide

class SearchFragment : Fragment(), ResultAdapter.Listener, HymnAdapter.Listener {

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentSearchResultBinding

    internal var hymnAdapter: HymnAdapter? = null
    private var pendingRefresh = false

    /**
     * Activity-scoped, so query and results are shared with other fragments of the same activity
     * and outlive this fragment's view.
     */
    internal val searchViewModel: SearchViewModel by activityViewModels()
    private val hymnViewModel: HymnViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    internal val settingsViewModel: SettingsViewModel by activityViewModels()

    /**
     * Holds at most one pending debounced query update, so a new keystroke can cancel the previous
     * one.
     */
    private var searchJob: Job? = null

    private lateinit var resultAdapter: ResultAdapter
    private var detailNavHost: View? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Debounce typing before the query is updated
            searchJob?.cancel()
            // If "gr" then "gra" are typed within 600 ms, the first job is cancelled and only
            // "gra" is posted, 600 ms after the last change.
            searchJob = lifecycleScope.launch {
                delay(600)
                // postValue delivers the text on the main thread, where the query observers run.
                searchViewModel.query.postValue(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to use binding here because onCreateView has already inflated it.
        binding.searchEditText.addTextChangedListener(textWatcher)

        binding.clearButton.setOnClickListener {
            searchViewModel.clearSearchQuery()
        }

        binding.resultList.addOnScrollListener(ResultScrollListener(this))

        // Each observer runs in its own coroutine in the view's scope, so all are cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            observeScreenState()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            observeSettings()
        }

        binding.searchButton.setOnClickListener {
            pendingRefresh = true
        }

        // Present only in the two-pane layout
        detailNavHost = activity?.findViewById(R.id.nav_host_fragment_main_two)

        // Holding the enter transition until the first pre-draw lets it run on measured, laid-out
        // views.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        // Scales this screen out when another destination covers it and back in on return.
        exitTransition = MaterialElevationScale(false).apply {
            duration = 400L
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = 400L
        }

        viewLifecycleOwner.lifecycleScope.launch {
            observeLayout()
        }

        // The screen_view event is logged only while the fragment is attached to an activity.
        val applicationContext = activity?.applicationContext
        if (applicationContext != null) {
            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            val params = Bundle()
            params.putString("screen_name", "search_frag")
            params.putString("screen_class", "search")
            analytics.logEvent("screen_view", params)
        }

        // Container transform from the search FAB into the search card
        context?.applicationContext?.let { appContext ->
            enterTransition = MaterialContainerTransform().apply {
                startView = activity?.findViewById(R.id.searchFab)
                endView = binding.searchCardView
                duration = 400L
                // Scrim and all container colours are the same white, so the morph shows no colour
                // change.
                scrimColor = ContextCompat.getColor(appContext, R.color.myWhite)
                containerColor = ContextCompat.getColor(appContext, R.color.myWhite)
                startContainerColor = ContextCompat.getColor(appContext, R.color.myWhite)
                endContainerColor = ContextCompat.getColor(appContext, R.color.myWhite)
            }
            // Only the search card slides away when the screen is popped.
            returnTransition = Slide().apply {
                duration = 400L
                addTarget(binding.searchCardView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a debounced query still waiting in its delay from being posted after the view is
        // gone.
        searchJob?.cancel()
    }

    /**
     * Called from onCreateView; the collector runs in the view's lifecycleScope, so it lasts
     * until the view is destroyed.
     */
    private fun setupResultRecyclerView() {
        resultAdapter = ResultAdapter(this)
        binding.resultList.apply {
            adapter = resultAdapter
        }

        // Each emitted list replaces the adapter's contents through submitList.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.searchResults.collect { results ->
                resultAdapter.submitList(results)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResultClick(data: SearchHistoryItem) {
        // Re-runs a past search by setting the query directly, skipping the typing debounce.
        searchViewModel.query.postValue(data.query)
    }

    override fun onHymnClick(cardView: View, data: HymnEntry) {
        // The current hymn is set before navigating so the detail screen can read it.
        hymnViewModel.setCurrentHymn(data)
        val extras = FragmentNavigatorExtras(cardView to "HymnDetails")

        // Save the current query to the search history
        searchViewModel.query.value?.let { query ->
            searchViewModel.setInsertion(SearchHistoryItem(query = query))
        }

        if (detailNavHost == null) {
            // Single-pane navigation
            val navController = findNavController()
            val destination = navController.currentDestination
            // Navigates only from the search destination; otherwise this action is not available
            // from the current destination and navigate would throw, for example on a quick second
            // tap.
            if (destination?.id == R.id.searchFragment) {
                findNavController().navigate(
                    R.id.action_searchFragment_to_fragmentHymnDisplay, null, null,
                    extras
                )
            }
        } else {
            // Two-pane navigation in the detail host
            if (detailNavHost!!.findNavController().currentDestination?.label != "display") {
                // Opens the detail only if the second pane is not already showing "display";
                // shared-element extras are not passed here.
                detailNavHost!!.findNavController().navigate(R.id.fragment_item_detail, null, null, null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_search_result, container, false
        )

        // With viewLifecycleOwner as lifecycle owner, bound LiveData updates stop when the view is
        // destroyed.
        binding.viewModel = searchViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        searchViewModel.handleInitialRouting("MHB")
        hymnViewModel.setTitle("Search Brinetix")
        // Marks the search screen as current in the shared MainViewModel, which screen-state
        // observers read.
        mainViewModel.screenState.value = FragmentType.FRAGMENT_SEARCH

        // Must run after binding is assigned, since it sets the list adapter on
        // binding.resultList.
        setupResultRecyclerView()

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults for when onViewCreated cannot get a context to build the container transform.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            duration = 900
        }
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
            duration = 900
        }
    }

}
