/*
 * Holds the hymn display's views, found once from the inflated root, plus five view model slots.
 * The display coroutines and listeners read and write these fields on each update. Every lookup
 * except favouriteButton is forced non-null, so a layout missing one of those ids fails when the
 * binding is built.
 */
package app.hymnal.core.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.PlainBinding
import app.brinetix.viewmodel.DetailsViewModel
import app.brinetix.viewmodel.HymnDisplayViewModel
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.core.extras.ExtrasViewModel
import app.settings.SettingsViewModel
import com.quamenex.baptisthymnals.R

class FragmentDisplayBinding(root: View) : PlainBinding(root) {
    @JvmField val displayLayout: ViewGroup = root.findViewById(R.id.displayLayout)!!
    @JvmField val hymnDetailsLayout: View = root.findViewById(R.id.hymnDetailsLayout)!!
    @JvmField val hymnNumberTv: TextView = root.findViewById(R.id.hymnNumberTv)!!
    @JvmField val hymnTitleTv: AppCompatTextView = root.findViewById(R.id.hymnTitleTv)!!
    @JvmField val lyricsTv: TextView = root.findViewById(R.id.lyricsTv)!!
    @JvmField val playButton: Button = root.findViewById(R.id.playButton)!!
    @JvmField val nextButton: View = root.findViewById(R.id.nextButton)!!
    @JvmField val seekBar: SeekBar = root.findViewById(R.id.seekBar)!!
    @JvmField val tuneInfo: TextView = root.findViewById(R.id.tuneInfo)!!
    @JvmField val shareButton: View = root.findViewById(R.id.shareButton)!!
    @JvmField val saveButton: View = root.findViewById(R.id.saveButton)!!
    /**
     * This one is not forced non-null: a layout without this id gives null, so callers must check
     * before use.
     */
    @JvmField val favouriteButton: ImageView? = root.findViewById(R.id.favouriteButton)
    /**
     * The included sheet's root is passed in, and DisplayOptionsBinding finds its children within
     * it.
     */
    @JvmField val bottomOption = DisplayOptionsBinding(root.findViewById(R.id.bottomOption)!!)
    /**
     * These start null and nothing here sets them, so readers need a null check.
     */
    var hymnViewModel: HymnViewModel? = null
    var detailsViewModel: DetailsViewModel? = null
    var extrasViewModel: ExtrasViewModel? = null
    var hymnDisplayViewModel: HymnDisplayViewModel? = null
    var settingsViewModel: SettingsViewModel? = null
}
