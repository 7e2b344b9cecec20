/*
 * Shows the hymn list and the verse of the day, using activity-scoped view models so the other
 * screens share the same hymn and settings state. onViewCreated starts four coroutines that set up
 * the list, reveal the app bar, and follow the loading state and the verse. A tapped hymn is
 * opened in the detail pane on a tablet, or in a full-screen display on a phone.
 */
package com.quamenex.baptisthymnals.brinetix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.brinetix.coroutines.LoadingStateSubscriber
import app.brinetix.coroutines.VerseOfDaySubscriber
import app.brinetix.coroutines.revealAppBar
import app.brinetix.coroutines.setupRecyclerView
import app.brinetix.databinding.FragmentBrinetixBinding
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.common.viewmodel.MainViewModel
import app.posts.PostViewModel
import app.settings.SettingsViewModel
import com.quamenex.baptisthymnals.R
import g.a.a.m.model.HymnEntry
import kotlinx.coroutines.launch

/** The hymn list in the page layout chosen in the settings, with the verse of the day above it. */
class FragmentBrinetix : Fragment() {

    lateinit var binding: FragmentBrinetixBinding
    val brinetixViewModel: HymnViewModel by activityViewModels()
    val settingsViewModel: SettingsViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val postViewModel: PostViewModel by activityViewModels()

    /** The verse of the day is fetched by the post view model and kept in its settings store. */
    fun verseOfDayViewModel() = postViewModel.settingsDataStore

    /** The hymn cards show no pictures, so the list gets nothing more here. */
    fun addImageFromLib(recyclerView: RecyclerView) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_brinetix, container, false)
        brinetixViewModel.setTitle(null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each job is launched separately, so one that suspends forever does not hold back the
        // others. All four are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.apply {
            launch { setupRecyclerView() }
            launch { revealAppBar() }
            launch { LoadingStateSubscriber(this@FragmentBrinetix).invokeSuspend() }
            launch { VerseOfDaySubscriber(this@FragmentBrinetix).invokeSuspend() }
        }
    }

    fun onHymnClick(cardView: View, hymn: HymnEntry) {
        // Set before navigating, so the display in either pane finds the chosen hymn already
        // current.
        brinetixViewModel.setCurrentHymn(hymn)
        // A null isTablet, before the value is known, is treated as a phone.
        if (mainViewModel.isTablet.value == true) {
            val detail = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_main_two)
            // When the detail pane already shows the display, it is not navigated again, so its
            // back stack gains no second copy.
            if (detail.currentDestination?.label != "display") detail.navigate(R.id.fragment_item_detail)
        } else {
            // On a phone, the tapped card is shared with the display under the transition name
            // HymnDetails.
            findNavController().navigate(R.id.fragmentHymnDisplay, null, null, FragmentNavigatorExtras(cardView to "HymnDetails"))
        }
    }
}
