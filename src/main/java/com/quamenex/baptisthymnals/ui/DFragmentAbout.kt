/*
 * Shows the about text in a TextView built in code, with no layout file; the padding of 48 is in
 * pixels on each side, so its size on screen varies with density.
 */
package com.quamenex.baptisthymnals.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hymnal.common.base.BaseDialogFragment
import com.quamenex.baptisthymnals.R

/** The about sheet. */
class DFragmentAbout : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = getString(R.string.about_text)
            setPadding(48, 48, 48, 48)
        }
}
