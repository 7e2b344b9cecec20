/*
 * Shows a placeholder fragment from the fragment_blank layout, whose selectTxt prompt fades in two
 * seconds after the view is built.
 */
package com.quamenex.baptisthymnals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.hymnal.common.databinding.FragmentBlankBinding
import app.hymnal.common.fadeIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BlankFragment : Fragment() {
    private lateinit var binding: FragmentBlankBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_blank, container, false
        )

        // Show the prompt text after a short delay
        lifecycleScope.launch {
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before the 2000 ms pass.
            delay(2000)
            binding.selectTxt.fadeIn(0)
        }

        return binding.root
    }



}
