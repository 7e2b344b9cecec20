/*
 * Binds each settings control both ways to the activity-scoped SettingsViewModel. An observer
 * copies the stored value into the control, and the control's listener writes the user's choice
 * back; the stored change then returns through the same observer. All observers use the view's
 * lifecycle, so no control is updated after the sheet's view is gone.
 */
package com.quamenex.baptisthymnals.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.hymnal.common.base.BaseDialogFragment
import app.hymnal.common.databinding.FragmentSettingsBinding
import app.settings.DailyReflectionCollector
import app.settings.ImportantPostCollector
import app.settings.SettingsSeekBarListener
import app.settings.SettingsViewModel
import app.settings.SortOrder
import app.settings.SubscribeSwitchListener
import app.settings.SubscribeToggleListener
import com.quamenex.baptisthymnals.R
import kotlinx.coroutines.launch

/** The settings sheet: font size, sort order, page layout, search and notification switches. */
class DFragmentSettings : BaseDialogFragment() {
    lateinit var binding: FragmentSettingsBinding
    val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fontSizeLiveData.observe(viewLifecycleOwner) { binding.fontSize.progress = it }
        binding.fontSize.setOnSeekBarChangeListener(SettingsSeekBarListener(this))

        // The list order must match SortOrder's declaration order, NUMBERS, ALPHABETICALLY,
        // STANZAS, because ordinals index into this list and list indices index into
        // SortOrder.values(). For example, a stored ALPHABETICALLY checks index 1, and a click on
        // index 2 stores STANZAS.
        val sortButtons = listOf(binding.sortNumbers, binding.sortAlphabetically, binding.sortStanzas)
        viewModel.repository.sortOrder.asLiveData().observe(viewLifecycleOwner) { sortButtons[it.ordinal].isChecked = true }
        sortButtons.forEachIndexed { i, button -> button.setOnClickListener { viewModel.setSortOrder(SortOrder.values()[i]) } }

        // The keys are the exact strings the page layout setting stores; an unknown stored value
        // checks no button, because the lookup yields null.
        val pages = mapOf("pageOne" to binding.pageOne, "pageTwo" to binding.pageTwo, "pageThree" to binding.pageThree)
        viewModel.pageLayoutStateLiveData.observe(viewLifecycleOwner) { pages[it]?.isChecked = true }
        pages.forEach { (page, button) -> button.setOnClickListener { viewModel.setPageLayout(page) } }

        viewModel.lyricsSearchFlow.asLiveData().observe(viewLifecycleOwner) { binding.lyricsSearch.isChecked = it }
        // A click has already toggled the switch, so isChecked here is the new state. Setting
        // isChecked from the observer does not fire this click listener, so the round trip does
        // not loop.
        binding.lyricsSearch.setOnClickListener { viewModel.setLyricsSearch(binding.lyricsSearch.isChecked) }
        viewModel.titleSearchFlow.asLiveData().observe(viewLifecycleOwner) { binding.titleSearch.isChecked = it }
        binding.titleSearch.setOnClickListener { viewModel.setTitleSearch(binding.titleSearch.isChecked) }

        radioButtonSubscribe()
    }

    /** Keeps the important-post and daily-reflection switches and their settings in step. */
    fun radioButtonSubscribe() {
        viewLifecycleOwner.lifecycleScope.launch { ImportantPostCollector(this@DFragmentSettings).collect() }
        binding.importantPost.setOnCheckedChangeListener(SubscribeToggleListener(this))
        viewLifecycleOwner.lifecycleScope.launch { DailyReflectionCollector(this@DFragmentSettings).collect() }
        binding.dailyReflection.setOnCheckedChangeListener(SubscribeSwitchListener(this))
    }
}
