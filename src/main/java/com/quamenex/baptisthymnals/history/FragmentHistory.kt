/*
 * Shows the recently opened hymns as a list that follows a shared history flow, and opens a hymn
 * when its card is tapped. onCreateView must run before onViewCreated, because it sets up binding
 * and adapterHistory, which the flow collector then uses. A tap loads the hymn into the
 * activity-scoped HymnViewModel and then navigates. With a single pane it navigates within this
 * fragment's graph, and when the activity has a detail pane it navigates inside that pane instead.
 */
package com.quamenex.baptisthymnals.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialElevationScale
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamenex.baptisthymnals.R
import app.brinetix.databinding.FragmentHistoryBinding
import app.hymnal.common.main.FragmentType
import app.brinetix.ui.HistoryAdapter
import app.hymnal.core.history.HymnDisplayState
import app.brinetix.viewmodel.HymnViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FragmentHistory : Fragment(), HistoryAdapter.OnHymnClickListener {

    private val hymnViewModel: HymnViewModel by activityViewModels()
    private val historyViewModel: HymnDisplayState by activityViewModels()
    lateinit var adapterHistory: HistoryAdapter
    lateinit var binding: FragmentHistoryBinding
    /**
     * Stays null in a single-pane layout; onViewCreated fills it with the activity's second nav
     * host view when that view exists.
     */
    private var detailContainer: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Enter uses a forward Z-axis transition and return uses a backward one, each lasting 900
        // ms.
        val duration = 900.toLong()
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply { this.duration = duration }
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply { this.duration = duration }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Tied to the view lifecycle, so collection stops when the view is destroyed. Each emitted
        // list replaces the adapter contents, and an empty list shows emptyContainer instead.
        viewLifecycleOwner.lifecycleScope.launch {
            historyViewModel.historyFlow.collect { history ->
                adapterHistory.differ.submitList(history)
                binding.emptyContainer.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        // Holds the enter transition until the first pre-draw, so it animates the laid-out list
        // rather than a blank view.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
        // 400 ms elevation-scale transitions apply when another screen covers this one and when it
        // comes back.
        exitTransition = MaterialElevationScale(false).apply { duration = 400 }
        reenterTransition = MaterialElevationScale(true).apply { duration = 400 }
        detailContainer = activity?.findViewById(R.id.nav_host_fragment_main_two)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        // Logs a select_content event each time the view is created; the event is skipped if the
        // fragment is not attached to an activity.
        val mFirebaseAnalytics = activity?.applicationContext?.let { FirebaseAnalytics.getInstance(it) }
        val bundle = bundleOf(FirebaseAnalytics.Param.ITEM_NAME to "history", FirebaseAnalytics.Param.CONTENT_TYPE to "history_frag")
        mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        adapterHistory = HistoryAdapter(this)
        val verticalRecyclerView = binding.historyList
        verticalRecyclerView.adapter = adapterHistory
        hymnViewModel.setTitle("Recently opened")
        // Shared with the activity, so other fragments can read that history is the screen now
        // showing.
        historyViewModel.screen.value = FragmentType.FRAGMENT_HISTORY
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHymnClicked(cardView: View, item: HistoryModel) {
        // Runs on the IO dispatcher and does not hold up the navigation below. Each non-null hymn
        // the flow emits becomes the current hymn, and null emissions are ignored.
        lifecycleScope.launch(Dispatchers.IO) {
            historyViewModel.loadHymn(item.id, item.version.toString()).collect { hymn ->
                if (hymn != null) {
                    hymnViewModel.setCurrentHymn(hymn)
                }
            }
        }

        // Pairs the tapped card with the "HymnDetails" transition name, but only single-pane
        // navigation passes these extras.
        val extras = FragmentNavigatorExtras(cardView to "HymnDetails")
        // Single pane navigates from this fragment, unless a tap during the transition has already
        // left it. With a detail pane, navigation happens only if that pane is not already on "display".
        if (detailContainer == null) {
            if (findNavController().currentDestination?.id == R.id.fragmentHistory)
                findNavController().navigate(R.id.action_fragmentHistory_to_fragmentHymnDisplay, null, null, extras)
        } else{
            if(detailContainer?.findNavController()?.currentDestination?.label != "display")
                detailContainer!!.findNavController().navigate(R.id.fragment_item_detail, null, null, null)
        }
    }
}
