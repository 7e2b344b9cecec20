/*
 * Shows the app name centred for a moment, then moves to the hymn list and removes itself from the
 * back stack.
 */
package com.quamenex.baptisthymnals.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.quamenex.baptisthymnals.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The start destination: the app's name, then the hymn list. */
class SplashFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = getString(R.string.app_name)
            textSize = 28f
            gravity = Gravity.CENTER
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The delay runs in the view's lifecycle scope, so leaving the screen within 1500 ms
        // cancels the navigation. Popping up to splashFragment inclusively means Back from the
        // hymn list leaves the app instead of returning here.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1500)
            findNavController().navigate(
                R.id.fragmentBrinetix, null,
                NavOptions.Builder().setPopUpTo(R.id.splashFragment, true).build()
            )
        }
    }
}
