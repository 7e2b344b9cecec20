/*
 * One listener class serves the hymn display's buttons, and the index given at construction picks
 * the action. The current hymn is read at each click, not at construction, so one listener stays
 * valid as the hymn changes.
 */
package com.quamenex.baptisthymnals.brinetix

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The display's plain button actions in one listener: 0 opens the option sheet, 1 leaves the
 * display, 2 closes the sheet, 4 saves the hymn to a file the user picks (answered in
 * onActivityResult), 5 saves it to the hymn folder. 3 is the favourite button's.
 */
class ClickDispatcher(private val index: Int, private val fragment: FragmentHymnDisplay) : View.OnClickListener {
    override fun onClick(v: View) {
        val hymn = fragment.getHymnViewModel().currentHymn.value
        when (index) {
            0 -> fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            1 -> fragment.findNavController().navigateUp()
            2 -> fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            // The suggested file name joins the title and the number with a dash; for example,
            // Amazing Grace and 12 give Amazing Grace-12.txt. The user can change the name in the
            // picker.
            4 -> @Suppress("DEPRECATION") fragment.startActivityForResult(
                Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("text/plain")
                    .putExtra(Intent.EXTRA_TITLE, "${hymn?.title}-${hymn?.hymnNumber}.txt"),
                fragment.requestCode
            )
            3 -> if (hymn != null) fragment.hymnDisplayState.value.toggleFavourite(hymn)
            // The settings' source text is passed to downloadHymn, or an empty string while that
            // text has not loaded.
            5 -> if (hymn != null) FragmentHymnDisplay.getDetailsViewModel(fragment).fileSaver.downloadHymn(
                hymn.hymnNumber, hymn.title, hymn.lyrics, fragment.getSettingsViewModel().sourceTextLiveData.value ?: ""
            )
        }
    }
}
