/*
 * Shows the favourite hymns from HymnDisplayState in a HistoryAdapter list and opens the one
 * tapped. The list follows favouritesFlow while the view exists, and the empty text appears only
 * when the list is empty. A tap loads the full hymn by id and version off the main thread and
 * makes it current in HymnViewModel, while navigation starts at once.
 */
package com.quamenex.baptisthymnals.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.brinetix.databinding.FragmentHistoryBinding
import app.hymnal.core.history.HymnDisplayState
import app.brinetix.ui.HistoryAdapter
import app.brinetix.viewmodel.HymnViewModel
import com.quamenex.baptisthymnals.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The favourites: the hymns marked on the display, in the history screen's list; a tap opens one. */
class FragmentFav : Fragment(), HistoryAdapter.OnHymnClickListener {

    private val hymnViewModel: HymnViewModel by activityViewModels()
    private val historyViewModel: HymnDisplayState by activityViewModels()
    lateinit var binding: FragmentHistoryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        val adapter = HistoryAdapter(this)
        binding.historyList.adapter = adapter
        hymnViewModel.setTitle("Favourites")
        // Collection starts in onCreateView and is tied to the view's lifecycle. Each emission
        // replaces the whole list, and the differ works out which rows changed.
        viewLifecycleOwner.lifecycleScope.launch {
            historyViewModel.favouritesFlow.collect { favourites ->
                adapter.differ.submitList(favourites)
                binding.emptyContainer.visibility = if (favourites.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        return binding.root
    }

    override fun onHymnClicked(cardView: View, item: HistoryModel) {
        // Runs on Dispatchers.IO and is scoped to the fragment, not its view. Every non-null hymn
        // the flow emits becomes current; null emissions are skipped.
        lifecycleScope.launch(Dispatchers.IO) {
            historyViewModel.loadHymn(item.id, item.version.toString()).collect { hymn ->
                if (hymn != null) hymnViewModel.setCurrentHymn(hymn)
            }
        }
        // As on the history screen: the display in this pane, or in the detail pane when there is one.
        val detailContainer = activity?.findViewById<View>(R.id.nav_host_fragment_main_two)
        if (detailContainer == null)
            findNavController().navigate(R.id.fragmentHymnDisplay)
        else if (detailContainer.findNavController().currentDestination?.label != "display")
            // A detail pane that already shows the display is left alone, so no second copy is
            // stacked.
            detailContainer.findNavController().navigate(R.id.fragment_item_detail)
    }
}
